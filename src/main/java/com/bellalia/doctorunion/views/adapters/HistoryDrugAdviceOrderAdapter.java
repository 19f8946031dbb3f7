/*
 * Binds past drug advice orders to rows of a QuickRecyclerAdapter. Each row shows the order's
 * creation time, a nested list of its drugs and an import action. The nested list gets a fresh
 * HistoryDrugItemAdapter on each bind, and a tap on the import text passes the order id to
 * DrugAdviceOrderListener.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.utils.TimeUtils;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.DrugAdviceOrderModel;

/**
 * History DrugAdvice Adapter
 */
public class HistoryDrugAdviceOrderAdapter extends QuickRecyclerAdapter<DrugAdviceOrderModel> {
    /**
     * Stays null until setDrugAdviceOrderListener is called, and taps are ignored while it is
     * null.
     */
    private DrugAdviceOrderListener drugAdviceOrderListener;

    public HistoryDrugAdviceOrderAdapter(Context context) {
        super(context, R.layout.item_history_drug_advie_order);
    }

    public void setDrugAdviceOrderListener(DrugAdviceOrderListener drugAdviceOrderListener) {
        this.drugAdviceOrderListener = drugAdviceOrderListener;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, DrugAdviceOrderModel item, int i) {
        holder.setText(R.id.tv_time, TimeUtils.d_long_2_str_d(item.createTime));
        RecyclerView rv = holder.getView(R.id.rv);
        // A new layout manager and adapter are created on every bind, so a recycled row never
        // keeps the previous order's drugs. Turning nested scrolling off keeps the inner list from
        // scrolling on its own inside the outer one.
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setNestedScrollingEnabled(false);
        HistoryDrugItemAdapter historyDrugItemAdapter = new HistoryDrugItemAdapter(context);
        rv.setAdapter(historyDrugItemAdapter);
        historyDrugItemAdapter.setList(item.detail);

        TextView textView = holder.getView(R.id.tv_import);
        // A new handler is set per bind so that the id it sends belongs to the order now shown in
        // this row.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drugAdviceOrderListener != null) {
                    drugAdviceOrderListener.onImportAdvice(item.id);
                }
            }
        });

    }

    public interface DrugAdviceOrderListener {
        void onImportAdvice(String uploadingOrderId);
    }

}
