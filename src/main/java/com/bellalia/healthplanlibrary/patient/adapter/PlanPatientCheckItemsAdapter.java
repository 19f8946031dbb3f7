/*
 * Each row is the check-items layout with a single name text, set from getCheckItemName. Rows are
 * reused through convertView, and the inherited BaseAdapter supplies the inflater, the items and
 * the view lookup.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.adapter.BaseAdapter;
import com.bellalia.healthplanlibrary.doctor.http.bean.PatientPlanChecksItemObj;

/**
 * The check items a patient is asked to upload results for, by name.
 */
public class PlanPatientCheckItemsAdapter extends BaseAdapter<PatientPlanChecksItemObj> {

    public PlanPatientCheckItemsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hp_item_check_items, parent, false);
        }
        TextView tvName = getViewById(convertView, R.id.tv_item_name);
        // Set on every bind, so a reused row shows the current item's name.
        tvName.setText(getItem(position).getCheckItemName());
        return convertView;
    }
}
