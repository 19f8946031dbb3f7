/*
 * Serves a fixed string array as plain TextView rows; a null array counts as empty, and an index
 * outside the array gives null text, which getItem shows as an empty string.
 */
package com.bellalia.common.widget.wheel.adapter;

import android.content.Context;

/**
 * Wheel adapter over an array of texts.
 */
public class TextWheelAdapter extends AbstractWheelTextAdapter {

    protected Context mContext;
    private final String[] items;

    public TextWheelAdapter(Context context, String[] items) {
        super(context);
        this.mContext = context;
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (items != null && index >= 0 && index < items.length) {
            return items[index];
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }
}
