package com.bellalia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a data set; subclasses build the rows in getView.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> dataSet;

    public BaseAdapter(Context context) {
        this(context, null);
    }

    /** A null list starts empty; a given list is kept by reference. */
    public BaseAdapter(Context context, List<T> dataSet) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.dataSet = dataSet != null ? dataSet : new ArrayList<T>();
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public T getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getDataSet() {
        return dataSet;
    }

    /** Appends the items and redraws. */
    public void addData(List<T> data) {
        if (data != null) {
            dataSet.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void remove(int position) {
        dataSet.remove(position);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        dataSet.remove(item);
        notifyDataSetChanged();
    }

    /** Empties the list and redraws. */
    public void removeAll() {
        dataSet.clear();
        notifyDataSetChanged();
    }

    /** Shows the given items in place of the old ones (null shows none). */
    public void setDataSet(List<T> dataSet) {
        this.dataSet = dataSet != null ? dataSet : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /** Shows a copy of the given items in place of the old ones. */
    public void resetData(List<T> data) {
        setDataSet(data == null ? null : new ArrayList<T>(data));
    }

    /** A view of a row by id, cast to the type the caller wants. */
    @SuppressWarnings("unchecked")
    protected <V extends View> V getViewById(View parent, int id) {
        return (V) parent.findViewById(id);
    }
}
