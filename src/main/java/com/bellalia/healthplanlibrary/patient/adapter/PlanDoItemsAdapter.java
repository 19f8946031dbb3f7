/*
 * Lists a patient's unfinished plan items, choosing each row's icon, title and action label from
 * the item's type code. Rows are reused through a ViewHolder kept in the view's tag, and dataSet
 * and mInflater come from the base adapter. Every handled type shows the same generated-time line
 * built from fullSendTime.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import com.bellalia.healthplanlibrary.doctor.adapter.BaseAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.common.utils.TimeUtils;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.http.bean.PatientUnfinishedData;

public class PlanDoItemsAdapter extends BaseAdapter<PatientUnfinishedData> {

    /**
     * Holds the holder of the row currently being bound; it is reassigned at the start of each
     * getView call.
     */
    private ViewHolder holder;

    public PlanDoItemsAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views looked up only when there is no recycled view;
        // otherwise the holder cached in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_plan_do_items_item, null);
            holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
            holder.Item_img = (ImageView) convertView.findViewById(R.id.Item_img);
            holder.Item_time = (TextView) convertView.findViewById(R.id.Item_time);
            holder.click_now = (TextView) convertView.findViewById(R.id.click_now);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PatientUnfinishedData data = dataSet.get(position);

        // Types 10 and 20 use fixed titles. Types 30, 40 and 50 take the name from the nested
        // life-scale, survey or check item, which must be non-null for that type. Only type 50
        // uses a different action label.
        switch (data.getType()) {
            case 10:
                holder.Item_img.setImageResource(R.drawable.health_plan_do_items_illness_following);
                holder.item_name.setText("病情跟踪");
                // TimeUtils.getTimeStampNoClock formats fullSendTime, and the result follows a
                // fixed label.
                holder.Item_time.setText("生成时间：" + TimeUtils.getTimeStampNoClock(data.getFullSendTime()));
                holder.click_now.setText("马上填写");
                break;

            case 20:
                holder.Item_img.setImageResource(R.drawable.health_plan_do_items_pills);
                holder.item_name.setText("用药关怀");
                holder.Item_time.setText("生成时间：" + TimeUtils.getTimeStampNoClock(data.getFullSendTime()));
                holder.click_now.setText("马上填写");
                break;
            case 30:
                holder.Item_img.setImageResource(R.drawable.wenzhenbiao_big);
                holder.item_name.setText(data.getLifeScaleItem().getLifeScaleName());
                holder.Item_time.setText("生成时间：" + TimeUtils.getTimeStampNoClock(data.getFullSendTime()));
                holder.click_now.setText("马上填写");
                break;
            case 40:
                holder.Item_img.setImageResource(R.drawable.health_plan_do_items_investigation);
                holder.item_name.setText(data.getSurveyItem().getSurveyName());
                holder.Item_time.setText("生成时间：" + TimeUtils.getTimeStampNoClock(data.getFullSendTime()));
                holder.click_now.setText("马上填写");
                break;
            case 50:
                holder.Item_img.setImageResource(R.drawable.health_plan_do_items_check);
                holder.item_name.setText(data.getCheckItem().getCheckName());
                holder.Item_time.setText("生成时间：" + TimeUtils.getTimeStampNoClock(data.getFullSendTime()));
                holder.click_now.setText("马上上传");
                break;
        }
        return convertView;
    }

    /**
     * Caches the four views found in a new row so that binding a recycled row needs no lookups.
     */
    class ViewHolder {
        ImageView Item_img;
        TextView item_name;
        TextView Item_time;
        TextView click_now;
    }
}
