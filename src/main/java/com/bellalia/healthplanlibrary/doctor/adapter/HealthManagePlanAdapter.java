/*
 * Feeds care-plan list items into a RecyclerView. Each item fills one hp_item_health_manage_plan
 * row with its name, target disease and summary, each after a fixed Chinese label.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.http.bean.MatchCarePlanListResponse;

public class HealthManagePlanAdapter extends QuickRecyclerAdapter<MatchCarePlanListResponse.MatchCarePlanList> {

    public HealthManagePlanAdapter(Context context) {
        super(context, R.layout.hp_item_health_manage_plan);
    }

    /**
     * Name and digest are read as fields, but the disease comes from getDisease(). A null field is
     * shown as the text "null" after its label.
     */
    @Override
    public void convert(QuickRecyclerHolder holder, MatchCarePlanListResponse.MatchCarePlanList data, int position) {

        holder.setText(R.id.tv_name, "名称：" + data.name);
        holder.setText(R.id.tv_ill, "对症疾病：" + data.getDisease());
        holder.setText(R.id.tv_desc, "简介：" + data.digest);

    }

}
