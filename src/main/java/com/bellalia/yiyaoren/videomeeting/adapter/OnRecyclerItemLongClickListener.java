/*
 * Callback for a row long press, receiving the holder, its adapter position and the item.
 */
package com.bellalia.yiyaoren.videomeeting.adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface OnRecyclerItemLongClickListener<V extends RecyclerView.ViewHolder, T> {
    void onItemLongClick(V holder, int position, T item);
}
