package com.bellalia.common.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over a list of items; subclasses build the rows in getView (usually through
 * ViewHolder.get).
 */
public abstract class CommonAdapterV2<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    protected List<T> mData;

    public CommonAdapterV2(Context context) {
        this(context, null);
    }

    /** A null list starts empty; a given list is kept by reference. */
    public CommonAdapterV2(Context context, List<T> data) {
        mContext = context;
        mData = data != null ? data : new ArrayList<T>();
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

    public List<T> getData() {
        return mData;
    }

    /** Shows the given items in place of the old ones (null shows none). */
    public void update(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }
}
