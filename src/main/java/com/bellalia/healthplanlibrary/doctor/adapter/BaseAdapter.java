/*
 * Generic list adapter base that keeps its items in one list and leaves building rows in getView
 * to subclasses. The add and remove helpers change that list in place and ignore null objects or
 * collections. None of them call notifyDataSetChanged, so the caller refreshes afterwards. Only
 * setDataSet swaps the list and refreshes in one step.
 */
package com.bellalia.healthplanlibrary.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected LayoutInflater mInflater;
    protected Context mContext;
    protected List<T> dataSet;

    public BaseAdapter(Context mContext) {
        // Starts with an empty ArrayList so the add methods work before any setDataSet call.
        this(mContext, new ArrayList<T>());
    }

    public BaseAdapter(Context mContext, List<T> dataSet) {
        this.mContext = mContext;
        this.dataSet = dataSet;
        mInflater = LayoutInflater.from(mContext);
    }

    public Context getContext() {
        return mContext;
    }

    public void addData(T object) {
        if (object != null) {
            dataSet.add(object);
        }
    }

    public void addData(Collection<T> data) {
        if (data != null) {
            dataSet.addAll(data);
        }
    }

    public void addData(int location, Collection<T> data) {
        if (data != null) {
            dataSet.addAll(location, data);
        }
    }

    public void removeData(Collection<T> data) {
        if (data != null) {
            dataSet.removeAll(data);
        }
    }

    public void removeAll() {
        dataSet.clear();
    }

    public void remove(T object) {
        if (object != null) {
            dataSet.remove(object);
        }
    }

    public void remove(int location) {
        dataSet.remove(location);
    }

    public List<T> subData(int startLocation, int length) {
        // Returns a live view of the items from startLocation up to but not including
        // startLocation + length. For example, start 2 and length 3 gives indices 2, 3 and 4, and
        // writes through that view change dataSet.
        return dataSet.subList(startLocation, startLocation + length);
    }

    @Override
    public int getCount() {
        // A null list, which setDataSet can install, reads as an empty adapter here.
        return dataSet != null ? dataSet.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, whatever its position.
        return 0;
    }

    public List<T> getDataSet() {
        return dataSet;
    }

    public void setDataSet(List<T> data) {
        this.dataSet = data;
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(View view, int id) {
        return (T) view.findViewById(id);
    }
}
