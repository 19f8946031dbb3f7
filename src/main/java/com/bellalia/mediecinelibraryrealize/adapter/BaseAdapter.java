package com.bellalia.mediecinelibraryrealize.adapter;

import android.content.Context;

import java.util.List;

/**
 * List adapter of the drug screens: the shared data-set adapter, plus replacing all its data.
 */
public abstract class BaseAdapter<T> extends com.bellalia.healthplanlibrary.doctor.adapter.BaseAdapter<T> {

    public BaseAdapter(Context context) {
        super(context);
    }

    /** Shows this data instead of the current one. */
    public void resetData(List<T> dataSet) {
        setDataSet(dataSet);
    }
}
