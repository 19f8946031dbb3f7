/*
 * Fills one line of the nested drug list with a drug's name and its quantity after "x ", so number
 * 3 shows "x 3". The parent adapter feeds it each prescription's detail list.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.model.PrescriptionListVO;

public class HistoryDrugItemForBuyAdapter extends QuickRecyclerAdapter<PrescriptionListVO.DetailBean>{

    public HistoryDrugItemForBuyAdapter(Context context) {
        super(context, R.layout.item_history_drug_item_for_buy);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, final PrescriptionListVO.DetailBean item, int position) {
        holder.setText(R.id.tv_drug_name, item.name);
        holder.setText(R.id.tv_drug_num, "x " + item.number);
    }
}
