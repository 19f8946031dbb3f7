/*
 * Shows each drug reminder as a card with the drug name, box count and per-dose amount, the start
 * to end date range, a status badge and a horizontal strip of reminder times. The badge compares
 * the server time sent with the reminder against its start and end, so the status does not depend
 * on the device clock.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.patient.entity.DrugNotifyListResponse;

public class DrugRemindAdapter extends QuickRecyclerAdapter<DrugNotifyListResponse.DrugNotify> {

    public DrugRemindAdapter(Context context) {
        super(context, R.layout.hp_item_drug_remind);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, DrugNotifyListResponse.DrugNotify drugNotify, int position) {
        holder.setText(R.id.tv_name, drugNotify.generalName);
        holder.setText(R.id.tv_usage, drugNotify.number + "盒 每次" + drugNotify.quantity+drugNotify.unit);

        holder.setText(R.id.tv_drug_time, TimeUtils.d_long_2_str_d(drugNotify.startTime)+" - "+TimeUtils.d_long_2_str_d(drugNotify.endTime));


        //服药状态
        TextView tvState = (TextView) holder.getView(R.id.tv_drug_state);
        // Both ends count as running: with start 100 and end 200, a server time of 100 or 200
        // shows in progress, 99 shows not started and 201 shows finished.
        if (drugNotify.serverTime >= drugNotify.startTime
                && drugNotify.serverTime <= drugNotify.endTime) {
            tvState.setText("进行中");
            tvState.setTextColor(Color.parseColor("#3462FF"));
            tvState.setBackgroundResource(R.drawable.hp_bg_drug_remind_state_doing);
        } else if (drugNotify.serverTime < drugNotify.startTime) {
            tvState.setText("未开始");
            tvState.setTextColor(Color.parseColor("#FE943E"));
            tvState.setBackgroundResource(R.drawable.hp_bg_drug_remind_state_unstart);
        } else {
            tvState.setText("已完结");
            tvState.setTextColor(Color.parseColor("#ffffff"));
            tvState.setBackgroundResource(R.drawable.hp_bg_drug_remind_state_finish);
        }


        RecyclerView rvTime =(RecyclerView) holder.getView(R.id.rv_remind_time);
        // A new layout manager and time tag adapter are created on every bind, and the list is set
        // before the adapter is attached, so a recycled card never keeps another reminder's times.
        rvTime.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        HpRemindTimeTagAdapter timeTagAdapter = new HpRemindTimeTagAdapter(context);

        timeTagAdapter.setList(drugNotify.getRemindTimeList());
        rvTime.setAdapter(timeTagAdapter);
    }

}
