/*
 * Binds DrugRemind records into a CommonAdapter list, showing each drug's name and setting its
 * switch from isRemind.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;

import com.bellalia.common.adapter.CommonAdapter;
import com.bellalia.common.adapter.ViewHolder;
import com.bellalia.common.widget.UISwitchButton;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.db.entity.DrugRemind;

import java.util.List;

public class DrugRemindAdapter extends CommonAdapter<DrugRemind> {
    /**
     * Starts with a null list; lts is passed straight through as CommonAdapter's third argument.
     */
    public DrugRemindAdapter(Context ct, int lts) {
        super(ct, null, lts);
    }

    public DrugRemindAdapter(Context ct, List<DrugRemind> list, int lts) {
        super(ct, list, lts);
    }

    @Override
    public void bind(ViewHolder holder, DrugRemind dr) {
        holder.setText(R.id.drugName, dr.drugName);
        UISwitchButton be = (UISwitchButton) holder.getView( R.id.remind);
        // Only the switch state is set here; no listener is attached, so toggling it does not
        // change dr.isRemind in this code.
        be.setChecked(dr.isRemind);
    }
}
