/*
 * Makes an expandable list report the full height of all its rows, so that the scroll view around
 * it does the scrolling instead of the list; only onMeasure differs from the base class.
 */
package com.bellalia.patientcircle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView as tall as all its rows, for use inside a scroll view.
 */
public class NoScrollerExpandListView extends ExpandableListView {

    public NoScrollerExpandListView(Context context) {
        super(context);
    }

    public NoScrollerExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollerExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is about as large a size as a MeasureSpec's 30 size bits can
        // hold, and AT_MOST with it lets the list take all the height its rows ask for.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
