/*
 * Base for RecyclerView adapters that keeps items in an internal list, notifies the view after
 * every change, and attaches an item click listener to each row it binds. Subclasses bind their
 * views in onBindViewHolderProxy, and the base class then sets up the click handling.
 */
package com.bellalia.imsdk.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class XBaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder>  extends RecyclerView.Adapter<VH>{
    /**
     * The adapter owns this list, and getData hands out the live instance.
     */
    protected List<T> mData = new ArrayList<T>();
    
    protected OnItemClickListener mOnItemClickListener;
    
    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }
    
    /**
     * Null items are skipped and nothing is redrawn.
     */
    public void addData(T data){
        if(data == null){
            return;
        }
        mData.add(data);
        notifyDataSetChanged();
    }

    public void addData(Collection<T> data){
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        // Copies the input before clearing, so passing the list returned by getData does not empty
        // itself. A null input clears the data.
        List<T> newData = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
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
    public void onBindViewHolder(VH holder, final int position) {
        // The subclass binds first, and then the whole row gets a click listener that reports this
        // bind's position.
        onBindViewHolderProxy(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while no listener is set.
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
    }
    
    /**
     * Subclasses bind their views here instead of overriding onBindViewHolder, which keeps the
     * click wiring in place.
     */
    public abstract void onBindViewHolderProxy(VH holder, int position);
    
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
