/*
 * Shows a list of plain strings in a bottom dialog, one row per string, using BaseQuickAdapter
 * with a fixed item layout; convert writes each string into dialog_btn_textview.
 */
package com.bellalia.patientcommunity.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bellalia.patientcommunity.R;

import java.util.List;

public class BottomDialogAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public BottomDialogAdapter( @Nullable List<String> data) {
        super(R.layout.tiktopbottomdialog_layout_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.dialog_btn_textview,item);
    }
}
