/*
 * Callback for a tapped list item: its position, an isDel flag, and the item.
 */
package com.bellalia.wechatpicker.listeners;

public interface OnRecyclerViewItemClick<T> {
    void onItemClick(int position, boolean isDel, T t);
}
