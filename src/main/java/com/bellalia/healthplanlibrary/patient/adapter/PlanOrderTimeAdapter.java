/*
 * Binds each Ghnr to a row with its title and send-time text, recycling rows through convertView
 * and the inherited getViewById. No click listener is set on the row views.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.BaseAdapter;
import com.bellalia.healthplanlibrary.patient.http.bean.Ghnr;

/**
 * The items of an order's plan with the day each is sent, read only.
 */
public class PlanOrderTimeAdapter extends BaseAdapter<Ghnr> {

    public PlanOrderTimeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.health_plan_time_item_layout, parent, false);
        }
        Ghnr item = getItem(position);
        TextView tvName = getViewById(convertView, R.id.tv_item_name);
        TextView tvTime = getViewById(convertView, R.id.tv_time);
        // Both texts are set on every bind, so a recycled row never shows the previous item's
        // values.
        tvName.setText(item.getTitle());
        tvTime.setText(item.getSendTime());
        return convertView;
    }
}
