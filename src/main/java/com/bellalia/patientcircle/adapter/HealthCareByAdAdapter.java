/*
 * Lists recommended doctor service packages with an optional footer row. Each item's itemViewType
 * field picks the row type. onCreateViewHolder inflates the footer or normal layout to match, and
 * convert binds only normal rows. The buy button hands the bound item to an optional ADListener.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.media.net.glide.GlideUtils;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.doctorunion.model.bean.CommendServiceInfo;
import com.bellalia.patientcircle.R;

public class HealthCareByAdAdapter extends QuickRecyclerAdapter<CommendServiceInfo> {
    /**
     * Compared against each item's own itemViewType field; any other value counts as TYPE_ITEM.
     */
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_ITEM = 1;

    public void setAdListener(ADListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Optional; with no listener set, buy taps are ignored.
     */
    private ADListener adListener;

    public HealthCareByAdAdapter(Context context) {
        super(context, R.layout.patient_health_care_by_ad_adapter);
        // Stores the context in the inherited field that convert uses for resources and image
        // loading.
        this.context = context;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, CommendServiceInfo item, int position) {
        // Footer rows have their own layout without these views, so binding is skipped for them.
        if(getItemViewType(position) != TYPE_FOOTER) {
            TextView unionNameTxt = (TextView) holder.getView(R.id.union_name_txt);
            TextView priceTxt = (TextView) holder.getView(R.id.price_txt);
            ImageView doctorImg = (ImageView) holder.getView(R.id.doctor_img);
            TextView doctorNameTxt = (TextView) holder.getView(R.id.doctor_name_txt);
            TextView labelTxt = (TextView) holder.getView(R.id.label_txt);
            TextView hospitalTxt = (TextView) holder.getView(R.id.hospital_txt);
            TextView buyTxt = (TextView) holder.getView(R.id.buy_txt);
            TextView skillTxt = (TextView) holder.getView(R.id.skill_txt);
            // The price is turned into a money string by CommonUtils.getNormalMoney and then
            // placed into the union_money_unit_str format template.
            priceTxt.setText(String.format(context.getResources().getString(R.string.union_money_unit_str), CommonUtils.getNormalMoney(item.getPrice())));
            // A blank union name still yields the surrounding sentence, with an empty name in the
            // middle.
            unionNameTxt.setText("该服务由 " + (TextUtils.isEmpty(item.getUnionName()) ? "" : item.getUnionName()) + " 提供");
            // Loads the head picture as a circle, with doctor_default as the placeholder.
            GlideUtils.loadCircle(context,item.getHeadPic(),doctorImg, R.drawable.doctor_default);
            doctorNameTxt.setText(!TextUtils.isEmpty(item.getName()) ? item.getName() : "");
            labelTxt.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
            String hospital = !TextUtils.isEmpty(item.getHospitalName()) ? item.getHospitalName() : "";
            hospitalTxt.setText(item.getDepartment() + " / " + hospital);
            skillTxt.setText("擅长：" + item.getSkill());
            // The listener is replaced on each bind and captures this row's item, so a recycled
            // button always buys the item shown.
            buyTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) {
                        adListener.onBuy(item);
                    }
                }
            });
        }
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Footer layout is inflated against the parent without attaching, as RecyclerView
        // requires.
        if(viewType == TYPE_FOOTER){
            View view = inflater.inflate(R.layout.patient_health_care_by_ad_adapter_footer, parent, false);
            return QuickRecyclerHolder.getRecyclerHolder(getContext(), view);
        }
        View view = inflater.inflate(R.layout.patient_health_care_by_ad_adapter, parent, false);
        return QuickRecyclerHolder.getRecyclerHolder(getContext(), view);
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type from the data rather than from the position, so a footer can sit at any
        // index where an item marks it.
        int type = getList().get(position).itemViewType;
        if(type == TYPE_FOOTER){
            return TYPE_FOOTER;
        }else{
            return TYPE_ITEM;
        }
    }


    /**
     * Callback for the buy button on a service row.
     */
    public interface ADListener{
        void onBuy(CommendServiceInfo item);
    }
}
