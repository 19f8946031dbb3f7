/*
 * Lists follow-up templates, each with a name, a price and an add button whose state follows the
 * template's status. The price arrives as a string holding an integer amount. It is parsed on each
 * bind and shown divided by 100, or as a green free label when it is zero. Tapping add passes that
 * row's template to an optional HealthCareLibOperationListener.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.FollowTemplate;

public class HealthCareUnionPackLibAdapter extends BaseAdapter<FollowTemplate> {

    public HealthCareUnionPackLibAdapter(Context context) {
        super(context);
    }

    private HealthCareLibOperationListener healthCareOperationListener;

    public void setHealthCareOperationListener(HealthCareLibOperationListener mHealthCareOperationListener) {
        this.healthCareOperationListener = mHealthCareOperationListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.health_care_item_union_pack_lib, null);
            holder.packName = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.addBtn = (Button) convertView.findViewById(R.id.btn_add);
            holder.packPrice = (TextView) convertView.findViewById(R.id.tv_item_price);
            // Keeps the original price colors so non-free rows can undo the green set for free
            // ones.
            holder.defaultPriceColor = holder.packPrice.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final FollowTemplate data = getDataSet().get(position);

        holder.packName.setText(data.getCareName());
        // The price string must parse as a long, otherwise parseLong throws NumberFormatException.
        if (Long.parseLong(data.getPrice()) == 0) {
            holder.packPrice.setText("免费随访");
            holder.packPrice.setTextColor(Color.parseColor("#24BC92"));
        } else {
            // Integer division drops the remainder, so "1999" shows as "价格￥19".
            holder.packPrice.setText("价格￥" + Long.parseLong(data.getPrice()) / 100);
            holder.packPrice.setTextColor(holder.defaultPriceColor);
        }
        // Status 0 enables the add button with the normal icon, and 1 disables it with the gray
        // icon; any other status leaves the button as the reused view had it.
        if (data.getStatus() == 0) {
            holder.addBtn.setEnabled(true);
            holder.addBtn.setBackgroundResource(R.drawable.health_care_icon_add);
        } else if (data.getStatus() == 1) {
            holder.addBtn.setEnabled(false);
            holder.addBtn.setBackgroundResource(R.drawable.health_care_icon_add_gray);
        }
        /**
         * 点击添加
         */
        holder.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (healthCareOperationListener != null)
                    healthCareOperationListener.onPackAdd(data);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView packName, packPrice;
        ColorStateList defaultPriceColor;
        Button addBtn;
    }

    /**
     * Callback that receives the template the user chose to add.
     */
    public interface HealthCareLibOperationListener {

        /**
         * 添加套餐
         *
         * @param pack
         */
        void onPackAdd(FollowTemplate pack);

    }

}
