/*
 * Binds each prescription record to a row showing its creation time, a nested list of its drugs, a
 * paid or unpaid state and a buy button. Each bind builds a fresh HistoryDrugItemForBuyAdapter
 * over item.detail. The button hands the row's record to the DrugAdviceOrderListener set through
 * setDrugAdviceOrderListener.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.model.PrescriptionListVO;

public class HistoryDrugAdviceForBuyAdapter extends QuickRecyclerAdapter<PrescriptionListVO>{

    /**
     * Optional callback; clicks are ignored while it is null.
     */
    private DrugAdviceOrderListener drugAdviceOrderListener;

    public HistoryDrugAdviceForBuyAdapter(Context context) {
        super(context, R.layout.item_history_drug_advice_for_buy);
    }

    public void setDrugAdviceOrderListener(DrugAdviceOrderListener drugAdviceOrderListener) {
        this.drugAdviceOrderListener = drugAdviceOrderListener;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final PrescriptionListVO item, int position) {
        holder.setText(R.id.tv_time, "时间： " + TimeUtils.d_long_2_str_d(item.createTime));
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rv);
        // A new layout manager and adapter are made on every bind, so a recycled row never keeps
        // the drug list of the record it showed before.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(false);
        HistoryDrugItemForBuyAdapter adapter = new HistoryDrugItemForBuyAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setList(item.detail);
        TextView tv_import = (TextView) holder.getView(R.id.tv_import);
        TextView tv_state = (TextView) holder.getView(R.id.tv_state);
        // tv_time_flag is set both ways because holders are recycled; a holder that showed row 0
        // would otherwise keep the flag when reused lower down.
        if(position == 0){
            holder.setVisibility(R.id.tv_time_flag, View.VISIBLE);
        }else{
            holder.setVisibility(R.id.tv_time_flag, View.GONE);
        }
        // Only status 0 counts as unpaid and is shown in blue; any other value is shown as paid in
        // gray.
        if(item.status == 0){
            tv_import.setText("去购买");
            tv_state.setText("待支付");
            tv_state.setTextColor(Color.parseColor("#3462FF"));
        }else{
            tv_import.setText("再次购买");
            tv_state.setText("已支付");
            tv_state.setTextColor(Color.parseColor("#666666"));
        }
        // The listener field is read at click time, so one set after binding still receives
        // clicks; item is this row's record.
        tv_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drugAdviceOrderListener != null){
                    drugAdviceOrderListener.onBuy(item);
                }
            }
        });
        // With 5 rows only position 4 shows the line; with 1 row the same row shows both the time
        // flag and the line.
        if(position == getList().size() - 1){
            holder.setVisibility(R.id.line, View.VISIBLE);
        }else{
            holder.setVisibility(R.id.line, View.GONE);
        }
    }

    public interface DrugAdviceOrderListener{
        void onBuy(PrescriptionListVO item);
    }
}
