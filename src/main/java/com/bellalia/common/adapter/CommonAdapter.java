package com.bellalia.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items; each row is a ViewHolder of getLayoutId(position) and
 * subclasses fill it in bind.
 */
public abstract class CommonAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    protected List<T> mData;
    protected LayoutInflater mInflater;
    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId) {
        this(context, null, layoutId);
    }

    /** A null list starts empty; a given list is kept by reference. */
    public CommonAdapter(Context context, List<T> data, int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data != null ? data : new ArrayList<T>();
        mLayoutId = layoutId;
    }

    public List<T> getDatas() {
        return mData;
    }

    /** Appends the items and redraws. */
    public void addData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Shows the given items in place of the old ones (null shows none). */
    public void setDataSet(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /** Empties the list and redraws. */
    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getLayoutId(int position) {
        return mLayoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, getLayoutId(position), position);
        bind(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void bind(ViewHolder holder, T item);
}
