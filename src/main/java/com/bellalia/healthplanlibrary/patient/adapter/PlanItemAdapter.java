/*
 * Reuses the order-item row layout but hides its head section, info section and right image,
 * leaving only the title and send-time texts bound from each Ghnr. Rows are recycled through
 * convertView and found with the inherited getViewById.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.BaseAdapter;
import com.bellalia.healthplanlibrary.patient.http.bean.Ghnr;

/**
 * The items of one care plan, each with its title and the day it is sent.
 */
public class PlanItemAdapter extends BaseAdapter<Ghnr> {

    public PlanItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.health_plan_order_item_layout, parent, false);
        }
        Ghnr item = getItem(position);
        LinearLayout layoutHead = getViewById(convertView, R.id.layout_item_head);
        LinearLayout layoutInfo = getViewById(convertView, R.id.layout_item_info);
        ImageView imgRight = getViewById(convertView, R.id.img_right);
        TextView tvTitle = getViewById(convertView, R.id.tv_item_title);
        TextView tvTime = getViewById(convertView, R.id.tv_time);
        // Hidden on every bind, so a recycled view always shows just the title and time.
        layoutHead.setVisibility(View.GONE);
        layoutInfo.setVisibility(View.GONE);
        imgRight.setVisibility(View.GONE);
        tvTitle.setText(item.getTitle());
        // Shown exactly as getSendTime returns it, with no formatting.
        tvTime.setText(item.getSendTime());
        return convertView;
    }
}
