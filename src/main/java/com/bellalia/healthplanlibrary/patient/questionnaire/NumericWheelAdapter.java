/*
 * Feeds a wheel picker by computing the item count and each item's text from the two bounds, with
 * no list stored.
 */
package com.bellalia.healthplanlibrary.patient.questionnaire;

import android.content.Context;

import com.bellalia.common.widget.wheel.adapter.AbstractWheelTextAdapter;

/**
 * Wheel items for the whole numbers minValue to maxValue, both included.
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so minValue 30 and maxValue 40 give 11 items.
        return maxValue - minValue + 1;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside the items gives null; inside, index 0 is minValue, and index 10 of the
        // 30 to 40 range gives "40".
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return Integer.toString(minValue + index);
    }
}
