/*
 * Binds a disease search result. The name, with its alias in parentheses when present, is
 * highlighted by the keyword, an optional introduction line shows underneath, and a footer offers
 * to view more. Two click targets are wired on each bind: the footer opens the disease search list
 * for the same keyword, and the disease block opens the disease info screen built from the item.
 * Both ignore taps that CommonUtils.isFastClick reports as too quick.
 */
package com.bellalia.patientcommunity.adapter.holder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.SpannableStringUtils;
import com.bellalia.patientcommunity.R;
import com.bellalia.patientcommunity.activity.CommunityDiseaseInfoActivity;
import com.bellalia.patientcommunity.activity.SearchDiseaseListActivity;
import com.bellalia.patientlibrary.model.PLDiseaseItemModel;

/**
 *  病症列表项
 */
public class ViewHolderDisease extends RecyclerView.ViewHolder {
    LinearLayout diseaseLl;
    TextView nameTv;
    TextView descTv;
    FrameLayout  moreFl;
    public ViewHolderDisease(View itemView) {
        super(itemView);
        diseaseLl = (LinearLayout) itemView.findViewById(R.id.ll_disease);
        nameTv = (TextView)itemView.findViewById(R.id.tv_name);
        descTv = (TextView)itemView.findViewById(R.id.tv_desc);
        moreFl= (FrameLayout)itemView.findViewById(R.id.fl_disease_more);

    }

    /**
     * Nothing is bound when data is not a PLDiseaseItemModel.
     */
    public void setDiseaseData(final Context context, Object data, final String highKey){
        if (!(data instanceof PLDiseaseItemModel))return;
        final PLDiseaseItemModel item = (PLDiseaseItemModel) data;

        StringBuilder nameBuilder=new StringBuilder();
        nameBuilder.append(item.name);
        // For the name "Asthma" and the alias "Bronchial asthma", the text becomes
        // "Asthma(Bronchial asthma)". With an empty alias, only the name is shown, with no
        // brackets.
        if (!TextUtils.isEmpty(item.alias)) {
            nameBuilder.append("(");
            nameBuilder.append(item.alias);
            nameBuilder.append(")");
        }
        nameTv.setText(SpannableStringUtils.getHighString(nameBuilder.toString(),highKey));
        // An empty introduction hides the description view entirely instead of leaving a blank
        // line.
        if (TextUtils.isEmpty(item.introduction)) {
            descTv.setVisibility(View.GONE);
        } else {
            descTv.setText(item.introduction);
            descTv.setVisibility(View.VISIBLE);
        }
        //显示底部"查看更多"
        if (item.hasMore) {
            moreFl.setVisibility(View.VISIBLE);
        } else {
            moreFl.setVisibility(View.GONE);
        }

        //底部更多点击
        moreFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    SearchDiseaseListActivity.start(context,highKey);
                }
            }
        });

        diseaseLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isFastClick()) {
                    Intent intent = CommunityDiseaseInfoActivity.Companion.createIntent(context, item);
                    context.startActivity(intent);
                }
            }
        });
    }
}
