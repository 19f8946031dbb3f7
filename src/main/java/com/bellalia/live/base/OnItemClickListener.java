/*
 * Single-method callback that reports a clicked item by its position.
 */
package com.bellalia.live.base;

public interface OnItemClickListener  {

    void onItemClick(int position);
}
