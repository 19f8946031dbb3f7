/*
 * List adapter that puts each Province's name in a profile_item_area row, inflating a row only
 * when the list offers no recycled one.
 */
package com.bellalia.profile.patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.common.adapter.BaseAdapter;
import com.bellalia.profile.R;
import com.bellalia.profile.model.Province;

/**
 * One row per province, showing its name.
 */
public class ProvinceAdapter extends BaseAdapter<Province> {

    public ProvinceAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without attaching, so the list decides where the row goes while parent
            // provides its layout params.
            convertView = mInflater.inflate(R.layout.profile_item_area, parent, false);
        }
        // findViewById runs on every bind, since no holder is cached on the row.
        TextView nameView = convertView.findViewById(R.id.tv_area_name);
        nameView.setText(getItem(position).getName());
        return convertView;
    }
}
