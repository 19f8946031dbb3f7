package com.bellalia.doctorunion.views.adapters;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * List adapter of the union screens: common's BaseAdapter with a data reset and a typed view
 * lookup.
 */
public abstract class BaseAdapter<T> extends com.bellalia.common.adapter.BaseAdapter<T> {

    public BaseAdapter(Context context) {
        super(context);
    }

    public BaseAdapter(Context context, List<T> dataSet) {
        super(context, dataSet);
    }

    /** Shows list in place of the old items (null shows none). */
    public void resetData(List<T> list) {
        setDataSet(list);
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V getViewById(View view, int id) {
        return (V) view.findViewById(id);
    }
}
