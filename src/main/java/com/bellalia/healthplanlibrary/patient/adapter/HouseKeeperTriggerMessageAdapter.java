/*
 * Shows trigger messages by name in the nested list built by HouseKeeperAdapter. The first row
 * gets a green background with white text, and every later row gets a neutral background with grey
 * text.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.TriggerInfoItem;

public class HouseKeeperTriggerMessageAdapter extends QuickRecyclerAdapter<TriggerInfoItem.TriggerLogic> {

    public HouseKeeperTriggerMessageAdapter(Context context) {
        super(context, R.layout.hp_item_house_keeper_trigger_message_data);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, TriggerInfoItem.TriggerLogic itemT, int position) {
        TextView tvTriggerMsg = holder.getView(R.id.tv_trigger_message);
        tvTriggerMsg.setText(itemT.name);
        // Both background and text colour are set in each branch because a recycled row may still
        // carry the other style.
        if (position == 0) {
            tvTriggerMsg.setBackgroundResource(R.drawable.hp_bg_trigger_message_green);
            tvTriggerMsg.setTextColor(Color.WHITE);
        } else {
            tvTriggerMsg.setBackgroundResource(R.drawable.hp_bg_trigger_message_n);
            tvTriggerMsg.setTextColor(Color.parseColor("#707070"));
        }
    }
}
