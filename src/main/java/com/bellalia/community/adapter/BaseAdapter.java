package com.bellalia.community.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The common list adapter with a typed view lookup for row views.
 */
public abstract class BaseAdapter<T> extends com.bellalia.common.adapter.BaseAdapter<T> {

    public BaseAdapter(Context context) {
        super(context);
    }

    public BaseAdapter(Context context, List<T> dataSet) {
        super(context, dataSet);
    }

    /** Shows a copy of the given items in place of the old ones. */
    public void resetData(List<T> data) {
        setDataSet(data == null ? null : new ArrayList<T>(data));
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V getViewById(View parent, int id) {
        return (V) parent.findViewById(id);
    }
}
