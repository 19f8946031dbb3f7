/*
 * Passes both constructors straight to the healthplanlibrary doctor BaseAdapter of the same name.
 */
package com.bellalia.patientcircle.adapter;

import android.content.Context;

import java.util.List;

public abstract class BaseAdapter<T> extends com.bellalia.healthplanlibrary.doctor.adapter.BaseAdapter<T> {

    public BaseAdapter(Context context) {
        super(context);
    }

    public BaseAdapter(Context context, List<T> dataSet) {
        super(context, dataSet);
    }
}
