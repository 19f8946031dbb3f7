/*
 * Draws a horizontal tab strip of doctor tags. Only the tab at currentTabIndex shows its
 * underline.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.entity.FeatureDoctorServicePageDoctorTagWrapper;

public class HealthCareByAdTabAdapter extends QuickRecyclerAdapter<FeatureDoctorServicePageDoctorTagWrapper.DoctorTagsBean>{

    /**
     * Defaults to 0, so the first tab is underlined until a caller sets another index.
     */
    private int currentTabIndex;

    public void setCurrentTabIndex(int currentTabIndex) {
        this.currentTabIndex = currentTabIndex;
        // Rebinds every row, because the old and new selected tabs both need their underline
        // updated.
        notifyDataSetChanged();
    }

    public HealthCareByAdTabAdapter(Context context) {
        super(context, R.layout.item_patient_health_care_ad_tab);
        this.context = context;
    }

    @Override
    public void convert(QuickRecyclerHolder holder, FeatureDoctorServicePageDoctorTagWrapper.DoctorTagsBean item, int position) {
        TextView tab = (TextView) holder.getView(R.id.tab);
        View view = holder.getView(R.id.tab_line);
        if(position == currentTabIndex){
            view.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the underline's space, so tab heights stay the same whichever tab is
            // selected.
            view.setVisibility(View.INVISIBLE);
        }
        tab.setText(item.title);
    }
}
