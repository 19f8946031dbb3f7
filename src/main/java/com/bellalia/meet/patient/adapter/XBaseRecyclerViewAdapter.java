/*
 * Generic RecyclerView adapter base that keeps its items in an internal list, refreshes the whole
 * list after each change, and leaves row binding to subclasses through onBindViewHolderProxy. Each
 * bind also attaches a click handler that reports the bound position to the optional
 * OnItemClickListener.
 */
package com.bellalia.meet.patient.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.meet.patient.base.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class XBaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The live backing list; getData returns this same object, so callers who change it directly
     * must notify the adapter themselves.
     */
    protected List<T> mData = new ArrayList<T>();

    protected OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Null items are ignored and trigger no refresh.
     */
    public void addData(T t) {
        if (t == null) {
            return;
        }
        mData.add(t);
        notifyDataSetChanged();
    }

    public void addData(Collection<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        // Copying before clearing keeps setData(getData()) from emptying its own source; a null
        // argument just empties the adapter.
        List<T> newData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        mData.clear();
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside the current data.
     */
    public T getItem(int i) {
        return mData.get(i);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * 由子类绑定数据
     */
    public abstract void onBindViewHolderProxy(VH holder, int position);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolderProxy(holder, position);

        // The reported position is the one captured at bind time; since every mutation here
        // rebinds all rows, it stays in step with mData.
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
     * GONE rather than INVISIBLE, so a hidden divider also gives up its layout space.
     */
    protected final void showDividerLine(View view, boolean isShow) {
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
