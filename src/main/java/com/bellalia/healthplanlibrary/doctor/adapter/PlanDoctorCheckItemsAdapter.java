package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.ChecksItem;

/**
 * The check items of one check plan, by name.
 */
public class PlanDoctorCheckItemsAdapter extends BaseAdapter<ChecksItem> {

    public PlanDoctorCheckItemsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hp_item_check_items, parent, false);
        }
        TextView tvName = getViewById(convertView, R.id.tv_item_name);
        tvName.setText(getItem(position).getName());
        return convertView;
    }
}
