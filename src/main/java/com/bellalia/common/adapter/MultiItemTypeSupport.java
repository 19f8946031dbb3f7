package com.bellalia.common.adapter;

/**
 * Tells a list adapter which layout and view type each item takes.
 */
public interface MultiItemTypeSupport<T> {

    int getLayoutId(int position, T t);

    int getViewTypeCount();

    int getItemViewType(int position, T t);
}
