/*
 * Binds each pack of a union as a row showing its name, price and doctor count; HealthCarAdapter
 * uses it for the nested list inside its rows. A zero price shows a green free follow-up label
 * instead of an amount.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.HealthPlanListResponse;

/**
 * 联盟下的套餐
 */
public class HealthCareUnionPackAdapter extends BaseAdapter<HealthPlanListResponse.HealthPlan.PacksBean> {

    public HealthCareUnionPackAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_care_item_union_pack, null);
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.tv_item_desc = (TextView) convertView.findViewById(R.id.tv_item_doctor_num);
            holder.tv_item_price = (TextView) convertView.findViewById(R.id.tv_item_price);
            // Saves the layout's original price colors once, at inflation, so a recycled row that
            // showed the green free label can be restored.
            holder.priceColors = holder.tv_item_price.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HealthPlanListResponse.HealthPlan.PacksBean data = dataSet.get(position);
        holder.tv_item_name.setText(data.name);
        // Only an exact zero is the free case; any other value is formatted by getPackPrice and
        // prefixed with a yuan sign.
        if (data.price == 0) {
            holder.tv_item_price.setText("免费随访");
            holder.tv_item_price.setTextColor(Color.parseColor("#24BC92"));
        } else {
            holder.tv_item_price.setText("￥" + data.getPackPrice());
            holder.tv_item_price.setTextColor(holder.priceColors);
        }
        // Counts the pack's members, so three members give "医生3位"; members must be non-null.
        holder.tv_item_desc.setText("医生" + data.members.size() + "位");

        return convertView;
    }

    class ViewHolder {
        TextView tv_item_name, tv_item_desc, tv_item_price;
        ColorStateList priceColors;
    }

}
