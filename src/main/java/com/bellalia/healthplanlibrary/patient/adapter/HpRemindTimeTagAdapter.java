/*
 * Binds each string, exactly as given, into the tag_btn text of an hp_item_remind_time row.
 */
package com.bellalia.healthplanlibrary.patient.adapter;

import android.content.Context;

import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.healthplanlibrary.R;

public class HpRemindTimeTagAdapter extends QuickRecyclerAdapter<String> {

    public HpRemindTimeTagAdapter(Context context) {
        super(context, R.layout.hp_item_remind_time);
    }

    @Override
    public void convert(QuickRecyclerHolder holder, String itemT, int position) {
        holder.setText(R.id.tag_btn,itemT);
    }

}
