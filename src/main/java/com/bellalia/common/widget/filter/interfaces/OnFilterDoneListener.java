package com.bellalia.common.widget.filter.interfaces;

/**
 * Told when a filter panel's choice is made.
 */
public interface OnFilterDoneListener {
    void onFilterDone(int position, String positionTitle, String urlValue);
}
