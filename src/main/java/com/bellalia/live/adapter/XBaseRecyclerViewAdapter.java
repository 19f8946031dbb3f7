/*
 * Generic RecyclerView adapter that keeps its rows in mData and routes clicks on any row to one
 * OnItemClickListener by position. Subclasses bind rows in onBindViewHolderProxy, while this class
 * attaches the click handler, and every data change calls notifyDataSetChanged.
 */
package com.bellalia.live.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.live.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class XBaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected OnItemClickListener mOnItemClickListener;
    protected List<T> mData;

    public XBaseRecyclerViewAdapter() {
        mData = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * A null item is ignored; the collection overload has no such check and needs a non-null
     * collection.
     */
    public void addData(T item) {
        if (item == null) return;
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addData(Collection<T> collection) {
        mData.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so edits made through it skip the notify calls.
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * The input is copied before mData is cleared, so passing the list from getData still works
     * instead of being emptied first; null yields an empty list.
     */
    public void setData(List<T> list) {
        List<T> newData = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        mData.clear();
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        onBindViewHolderProxy(holder, position);
        // The listener keeps the position from bind time. mOnItemClickListener is checked on each
        // click, so a listener set after binding still receives it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public abstract void onBindViewHolderProxy(VH holder, final int position);

    protected final void showDividerLine(View dividerLine, boolean isShow) {
        dividerLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
