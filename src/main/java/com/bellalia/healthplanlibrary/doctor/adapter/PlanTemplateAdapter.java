/*
 * Binds care plan template entries from the template fragment's list response to
 * hp_item_plan_template rows, each showing only the plan's name.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.fragment.PlanTemplateFragment;

public class PlanTemplateAdapter extends QuickRecyclerAdapter<PlanTemplateFragment.CareplanListResponse.Careplan>{

    public PlanTemplateAdapter(Context context) {
        super(context, R.layout.hp_item_plan_template);
    }

    @Override
    public void convert(QuickRecyclerHolder holder,
                        PlanTemplateFragment.CareplanListResponse.Careplan data, int pos) {
        // Only the name field is shown; the position argument is not used.
        holder.setText(R.id.tv_plan_template_name, data.name);
    }
}
