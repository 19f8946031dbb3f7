/*
 * Serves wheel rows straight from the given array: the count is its length, and each row's text is
 * the element itself if it is already a CharSequence, otherwise its toString.
 */
package com.bellalia.patientcircle.widget.wheel.adapter;

import android.content.Context;

import com.bellalia.common.widget.wheel.adapter.AbstractWheelTextAdapter;

/**
 * Wheel items from an array, shown by their toString.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside the array give null rather than throwing.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            return item instanceof CharSequence ? (CharSequence) item : item.toString();
        }
        return null;
    }
}
