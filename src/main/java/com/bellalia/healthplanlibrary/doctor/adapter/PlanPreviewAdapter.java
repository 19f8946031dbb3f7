package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.Ghnr;

/**
 * Read-only preview of a plan's items in date order; a row opens a day with its day title when
 * the day differs from the row above.
 */
public class PlanPreviewAdapter extends BaseAdapter<Ghnr> {

    public PlanPreviewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.health_plan_order_item_layout, parent, false);
        }
        Ghnr item = getItem(position);
        LinearLayout layoutHead = getViewById(convertView, R.id.layout_item_head);
        TextView catalog = getViewById(convertView, R.id.catalog);
        TextView tvTitle = getViewById(convertView, R.id.tv_item_title);
        TextView tvTime = getViewById(convertView, R.id.tv_time);
        ImageView imgRight = getViewById(convertView, R.id.img_right);
        LinearLayout layoutInfo = getViewById(convertView, R.id.layout_item_info);

        String dayTitle = item.getDaytitle();
        boolean sameDay = position > 0 && TextUtils.equals(dayTitle, getItem(position - 1).getDaytitle());
        layoutHead.setVisibility(sameDay ? View.GONE : View.VISIBLE);
        catalog.setText(dayTitle);
        tvTitle.setText(item.getTitle());
        tvTime.setText(item.getSendTime());
        imgRight.setVisibility(View.GONE);
        layoutInfo.setVisibility(View.GONE);
        return convertView;
    }
}
