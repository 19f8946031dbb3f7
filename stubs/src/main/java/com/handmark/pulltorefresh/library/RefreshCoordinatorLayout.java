// Stand-in for com.handmark.pulltorefresh.library.RefreshCoordinatorLayout (the app's addition to the
// pull-to-refresh library): the CoordinatorLayout that PullToRefreshCoordinatorView refreshes; it tells
// whether its content sits at the top or the bottom.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class RefreshCoordinatorLayout extends CoordinatorLayout {

    public RefreshCoordinatorLayout(Context context) {
        super(context);
    }

    public RefreshCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** True when no child is scrolled away upwards (a collapsing header is fully shown, lists at their top). */
    boolean isAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && (child.getTop() < 0 || child.canScrollVertically(-1))) {
                return false;
            }
        }
        return true;
    }

    /** True when no child can scroll further down. */
    boolean isAtBottom() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(1)) {
                return false;
            }
        }
        return true;
    }
}
