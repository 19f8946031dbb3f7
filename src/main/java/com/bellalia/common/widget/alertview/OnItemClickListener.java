package com.bellalia.common.widget.alertview;

/**
 * Told which button of an AlertView was tapped: its index among the items, or -1 for cancel.
 */
public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
