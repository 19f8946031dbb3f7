/*
 * Base RecyclerView adapter that keeps items in an internal ArrayList and reports every change
 * with notifyDataSetChanged, so each mutation rebinds all rows. Subclasses bind rows in
 * onBindViewHolderProxy. onBindViewHolder calls it, then sets the row's click handler, which
 * reports the position to an optional OnItemClickListener.
 */
package com.bellalia.im.httppolling.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <h1>Description：</h1>
 * extend RecyclerView.Adapter class
 */
public abstract class XBaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<T> mData = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;

    /**
     * 监听item点击事件
     * @param listener 接口回调
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    /**
     * 正在item中添加数据
     * @param item object
     */
    public void addData(T item) {
        // Null items are ignored, so this method never adds null to the list.
        if (item == null) {
            return;
        }

        mData.add(item);
        notifyDataSetChanged();
    }

    /**
     * 在分页中添加数据，方便上拉加载更多
     * @param date collection
     */
    public void addData(Collection<T> date) {
        // The collection must not be null, or ArrayList.addAll throws.
        mData.addAll(date);
        notifyDataSetChanged();
    }


    /**
     * 获取数据
     * @return mData
     */
    public List<T> getData() {
        // Returns the live internal list, not a copy. A caller that changes it must notify the
        // adapter itself.
        return mData;
    }

    /**
     * 重置数据源
     * @param data collection
     */
    public void setData(List<T> data) {
        // Copies the input so that later changes to the caller's list don't reach the adapter.
        // Null clears the data.
        List<T> newData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        mData.clear();
        mData.addAll(newData);
        notifyDataSetChanged();
    }


    /**
     * 清除数据
     */
    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 获取对象
     * @param position
     * @return object
     */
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

        // Reset on each bind. The listener field is read at click time, so a listener set later
        // still receives clicks, with the position from this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public abstract void onBindViewHolderProxy(VH holder, int position);

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
