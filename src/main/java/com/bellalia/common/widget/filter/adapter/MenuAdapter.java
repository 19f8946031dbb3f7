package com.bellalia.common.widget.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Tabs of a drop-down filter menu: their titles and the panel each opens.
 */
public interface MenuAdapter {

    int getMenuCount();

    String getMenuTitle(int position);

    /** Space (px) left below the panel of tab position. */
    int getBottomMargin(int position);

    View getView(int position, FrameLayout parentContainer);
}
