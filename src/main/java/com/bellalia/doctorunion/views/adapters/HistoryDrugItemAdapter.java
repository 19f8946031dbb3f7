/*
 * Binds one drug line of a past advice order in a QuickRecyclerAdapter row and serves as the
 * nested list inside HistoryDrugAdviceOrderAdapter. Each row shows the drug name and the quantity
 * as "x " followed by the number, so number 3 reads "x 3".
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.doctorunion.R;
import com.bellalia.doctorunion.model.DrugAdviceOrderModel;

/**
 * History Drug Item Adapter
 */
public class HistoryDrugItemAdapter extends QuickRecyclerAdapter<DrugAdviceOrderModel.DetailBean> {

    public HistoryDrugItemAdapter(Context context) {
        super(context, R.layout.item_history_drug_item);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, DrugAdviceOrderModel.DetailBean item, int i) {
        holder.setText(R.id.tv_drug_name, item.name);
        holder.setText(R.id.tv_drug_num, "x " + item.number);
    }
}
