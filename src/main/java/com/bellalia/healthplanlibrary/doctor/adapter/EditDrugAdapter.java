package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.FindPackDrugViewData;
import com.bellalia.healthplanlibrary.doctor.utils.CommonUitls;

/**
 * The usages a drug can be given with, one a row; the row at selPosition carries the check mark.
 */
public class EditDrugAdapter extends BaseAdapter<FindPackDrugViewData> {

    private int selPosition = -1;

    public EditDrugAdapter(Context context) {
        super(context);
    }

    public void setSelPosition(int selPosition) {
        this.selPosition = selPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.hp_item_edit_drug, parent, false);
        }
        TextView tvUsage = getViewById(convertView, R.id.tv_usage);
        ImageView ivSelect = getViewById(convertView, R.id.iv_select);
        tvUsage.setText(CommonUitls.getTitle(getItem(position)));
        ivSelect.setVisibility(position == selPosition ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
