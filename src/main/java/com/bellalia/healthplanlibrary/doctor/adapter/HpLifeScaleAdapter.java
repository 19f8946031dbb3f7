/*
 * Binds each LifeScaleBean into a row: its title fills tv_name and its desc fills tv_mark.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.healthplanlibrary.R;
import com.bellalia.healthplanlibrary.doctor.entity.LifeScaleBean;

public class HpLifeScaleAdapter extends QuickRecyclerAdapter<LifeScaleBean> {
    public HpLifeScaleAdapter(Context context) {
        super(context, R.layout.hp_item_life_scale);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, LifeScaleBean model, int position) {
        holder.setText(R.id.tv_name, model.title);
        holder.setText(R.id.tv_mark, model.desc);
    }
}
