/*
 * Base for the RecyclerView adapters here. It owns one mutable item list, changes it through add,
 * set and clear calls that each refresh the whole list, and routes row clicks to a single
 * listener. Subclasses supply onCreateViewHolder and onBindViewHolderProxy. onBindViewHolder calls
 * the proxy first and then installs the click handler.
 */
package com.bellalia.patientcommunity.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.patientcommunity.common.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class XBaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Item的点击监听
     */
    protected OnItemClickListener mOnItemClickListener;
    /**
     * 数据集合
     */
    protected List<T> mData = new ArrayList<>();

    /**
     * 设置Item的点击监听
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * 添加一条数据
     */
    public void addData(T t) {
        // 空检查
        if (t == null) {
            // A null item is skipped, and no refresh happens.
            return;
        }

        mData.add(t);
        notifyDataSetChanged();
    }

    /**
     * 添加一批数据
     */
    public void addData(Collection<T> collection) {
        mData.addAll(collection);
        notifyDataSetChanged();
    }

    /**
     * 获取全部数据
     *
     * @return 当前列表数据
     */
    public List<T> getData() {
        return mData;
    }

    /**
     * 设置新的数据
     *
     * @param list 新的数据源
     */
    public void setData(List<T> list) {
        // Copies the incoming list, so later changes to the caller's list don't alter mData, and
        // null leaves the adapter empty. mData stays the same instance, so a list returned earlier
        // by getData sees the new contents.
        List<T> newData = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        mData.clear();
        mData.addAll(newData);

        // 通知界面刷新
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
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
        // Each bind replaces the handler. The handler reports the position captured at bind time
        // and reads the listener only on click, so a listener set after binding still gets clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * onBindViewHolder的代理方法
     */
    public abstract void onBindViewHolderProxy(VH holder, int position);
}
