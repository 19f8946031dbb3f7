/*
 * Callback for a row tap, receiving the holder, its adapter position and the item.
 */
package com.bellalia.yiyaoren.videomeeting.adapter;

import androidx.recyclerview.widget.RecyclerView;

public interface OnRecyclerItemClickListener<V extends RecyclerView.ViewHolder, T> {
    void onItemClick(V holder, int position, T item);
}
