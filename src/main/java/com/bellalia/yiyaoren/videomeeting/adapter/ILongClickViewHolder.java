/*
 * Marker interface: adapters attach their long-click handler only to holders that implement it.
 */
package com.bellalia.yiyaoren.videomeeting.adapter;

public interface ILongClickViewHolder {
}
