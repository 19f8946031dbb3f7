/*
 * Feeds a wheel picker from an array: the wheel asks for the item count and for each item's text
 * by index. CharSequence items are returned as they are and other items go through toString, while
 * a missing array or an index outside it yields null text.
 */
package com.bellalia.doctorunion.views.adapters;

import android.content.Context;

import com.bellalia.common.widget.wheel.adapter.AbstractWheelTextAdapter;

/**
 * Wheel adapter backed by an array of items.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
    // items
    private T items[];

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);
        this.items = items;
    }

    /**
     * Leaves items null, so getItemsCount returns 0 and getItemText returns null for every index.
     */
    public ArrayWheelAdapter(Context context) {
        super(context);
    }

    @Override
    public CharSequence getItemText(int index) {
        if (items != null && index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }
}
