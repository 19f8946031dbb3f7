package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.HealthTag;

/**
 * The doctor's patient groups, each with the number of patients in it, e.g. "高血压 (3)".
 */
public class HealthGroupAdapter extends BaseAdapter<HealthTag> {

    public HealthGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hp_item_health_group, parent, false);
        }
        HealthTag tag = getItem(position);
        TextView tvName = getViewById(convertView, R.id.tv_item_name);
        TextView tvNum = getViewById(convertView, R.id.tv_item_num);
        tvName.setText(tag.getName());
        tvNum.setText("(" + (TextUtils.isEmpty(tag.getNum()) ? "0" : tag.getNum()) + ")");
        return convertView;
    }
}
