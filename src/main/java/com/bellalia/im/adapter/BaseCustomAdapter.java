/*
 * A base for list adapters that show one row layout. getView inflates a row only when no recycled
 * view is given, asks the subclass for a holder, binds the row's views into it with ButterKnife
 * and keeps it as the row's tag. Every call, new row or reused, ends in fillValues for that
 * position. Data is held in mData, which is never null after construction.
 */
package com.bellalia.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.ButterKnife;

/**
 * A list adapter of one row layout: the subclass makes the row's holder (its views bound by
 * ButterKnife) and fills it for a position.
 */
public abstract class BaseCustomAdapter<T> extends android.widget.BaseAdapter {

    /** Base of the row holders. */
    public static class BaseViewHolder {
    }

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mData;

    public BaseCustomAdapter(Context context, int layoutId) {
        // Starts with an empty list, which setItems can replace later.
        this(context, layoutId, new ArrayList<T>());
    }

    public BaseCustomAdapter(Context context, int layoutId, T[] data) {
        // The array is copied into an ArrayList, so the adapter's list can grow and is separate
        // from the array.
        this(context, layoutId, new ArrayList<T>(Arrays.asList(data)));
    }

    public BaseCustomAdapter(Context context, int layoutId, List<T> data) {
        mContext = context;
        mLayoutId = layoutId;
        // A null list becomes an empty one so getCount never fails. A non-null list is kept as
        // given, not copied.
        mData = data == null ? new ArrayList<T>() : data;
    }

    /** Shows these rows instead. */
    public void setItems(List<T> items) {
        mData = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    protected abstract BaseViewHolder getViewHolder();

    protected abstract void fillValues(BaseViewHolder holder, int position);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        // A new row is inflated, bound and tagged once. A recycled row reuses the holder from its
        // tag, so fillValues must set every view, or old values will show.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = getViewHolder();
            ButterKnife.bind(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        fillValues(holder, position);
        return convertView;
    }
}
