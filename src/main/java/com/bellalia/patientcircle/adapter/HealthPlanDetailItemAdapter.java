/*
 * Binds a health plan's care items into item_health_plan_detail rows, grouping items that share a
 * date under one header. bind uses the item's type code to choose an icon and the title layout.
 * getTitle takes the title from a fixed label or from the sub-object that matches the type.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.common.adapter.CommonAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.http.bean.HealthPlanDetailResponse;

public class HealthPlanDetailItemAdapter extends CommonAdapter<HealthPlanDetailResponse.HealthPlanDetail.CareItemListBean> {
    public HealthPlanDetailItemAdapter(Context context) {
        super(context, R.layout.item_health_plan_detail);
    }

    @Override
    public void bind(ViewHolder viewHolder, HealthPlanDetailResponse.HealthPlanDetail.CareItemListBean item) {

        TextView mTitle = (TextView) viewHolder.getView(R.id.tv_item_title);
        ImageView item_img = (ImageView) viewHolder.getView(R.id.item_img);
        TextView mTime = (TextView) viewHolder.getView(R.id.tv_time);
        TextView mCatalogName=(TextView) viewHolder.getView(R.id.catalog);
        LinearLayout head_item=(LinearLayout) viewHolder.getView(R.id.layout_item_head);
        //与上条日期一致时，不显示标题行；与上条日期不一致时，显示标题行
        int position=getDatas().indexOf(item);
        // The first row always shows its date header.
        if(position==0){
            head_item.setVisibility(View.VISIBLE);
            mCatalogName.setText(item.dateSeqStr);

        }
        else {
            String str=getDatas().get(position - 1).dateSeqStr;
            // Hides the header when the date equals the previous item's. For example, dates A, A,
            // B give header, hidden, header. dateSeqStr must be non-null.
            if (item.dateSeqStr.equals(str)){
                head_item.setVisibility(View.GONE);
            }
            else {
                head_item.setVisibility(View.VISIBLE);
                mCatalogName.setText(item.dateSeqStr);
            }
        }
        // Resets multi-line mode because a recycled view may have been made single-line by a type
        // 50 item.
        mTitle.setSingleLine(false);

        // A type code outside 10 to 80 sets no icon, so the recycled view keeps whatever
        // background it had.
        if(item.type == 10){
             item_img.setBackgroundResource(R.drawable.ic_health_illness_following);
        }
        if(item.type == 20){
            item_img.setBackgroundResource(R.drawable.ic_health_pills);
        }
        if(item.type == 30){
            item_img.setBackgroundResource(R.drawable.wenzhenbiao_small);
        }
        if(item.type == 40){
            item_img.setBackgroundResource(R.drawable.ic_health_investigation);
        }
        if(item.type == 50){
            item_img.setBackgroundResource(R.drawable.ic_health_check);
            // Type 50 titles are forced onto one line and truncated with an ellipsis at the end.
            mTitle.setSingleLine(true);
            mTitle.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }
        if(item.type == 60){
            item_img.setBackgroundResource(R.drawable.ic_health_notice);
        }
        if(item.type == 70){
            item_img.setBackgroundResource(R.drawable.article_icon);
        }
        if(item.type == 80){
            item_img.setBackgroundResource(R.drawable.article_icon);
        }
        mTime.setText(item.sendTime);
        mTitle.setText(getTitle(item));

    }

    /**
     * Types 10 and 20 use fixed labels. Types 30 to 80 read their matching sub-object, which must
     * be non-null for that type. An unknown type yields an empty title.
     */
    private String getTitle(HealthPlanDetailResponse.HealthPlanDetail.CareItemListBean item) {
        String title = "";
        if(item.type == 10){
            title = "病情跟踪";
        }
        if(item.type == 20){
            title = "用药关怀";
        }
        if(item.type == 30){
            title = item.lifeScaleItem.lifeScaleName;
        }
        if(item.type == 40){
            title = item.surveyItem.surveyName;
        }
        if(item.type == 50){
            title = item.checkItem.checkName;
        }
        if(item.type == 60){
            title = item.otherRemind.content;
        }
        if(item.type == 70){
            title = item.articleItem.articleName;
        }
        if(item.type == 80){
            title = item.documentItem.title;
        }
        return title;
    }
}
