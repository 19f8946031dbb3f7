/*
 * Rows come from the inherited BaseAdapter's inflater, getItem and getViewById. Each row binds a
 * HealthCareModel to a name text, a price text and a send view. A tap on the send view calls
 * buyPackService on the HealthCareActivity given at construction.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.BaseAdapter;
import com.bellalia.healthplanlibrary.patient.activity.HealthCareActivity;
import com.bellalia.healthplanlibrary.patient.http.bean.HealthCareResponse;

/**
 * The doctor's care packs a patient can buy: name, price in yuan (the server sends cents), and a
 * buy button that goes through the activity's buyPackService.
 */
public class FollowupAdapter extends BaseAdapter<HealthCareResponse.HealthCareModel> {

    /**
     * Held for the row click handlers, which call back into it.
     */
    private final HealthCareActivity activity;

    public FollowupAdapter(Context context, HealthCareActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.health_follow_item_layout, parent, false);
        }
        // Final so the click listener below can capture this row's model.
        final HealthCareResponse.HealthCareModel model = getItem(position);
        TextView tvName = getViewById(convertView, R.id.tv_item_name);
        TextView tvDesc = getViewById(convertView, R.id.tv_item_desc);
        TextView tvSend = getViewById(convertView, R.id.tv_send);
        tvName.setText(model.getName());
        // Set VISIBLE on every bind, so a recycled row never keeps a hidden state.
        tvDesc.setVisibility(View.VISIBLE);
        // Dividing by 100 turns cents into yuan. For example, 2990 shows as 29 if getPrice returns
        // an integer type, or 29.9 if it returns a floating type.
        tvDesc.setText("¥" + model.getPrice() / 100);
        tvSend.setVisibility(View.VISIBLE);
        // A new listener is set on each bind, replacing the recycled row's one, so a click buys
        // this row's model.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.buyPackService(model);
            }
        });
        return convertView;
    }
}
