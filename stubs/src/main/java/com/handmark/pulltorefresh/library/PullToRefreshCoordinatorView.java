// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshCoordinatorView (the app's addition to
// the pull-to-refresh library): pull-to-refresh around a RefreshCoordinatorLayout. A
// RefreshCoordinatorLayout declared inside it in XML becomes the refreshable view itself.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PullToRefreshCoordinatorView extends PullToRefreshBase<RefreshCoordinatorLayout> {

    public PullToRefreshCoordinatorView(Context context) {
        super(context);
    }

    public PullToRefreshCoordinatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RefreshCoordinatorLayout createRefreshableView(Context context, AttributeSet attrs) {
        return new RefreshCoordinatorLayout(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof RefreshCoordinatorLayout && getRefreshableView().getChildCount() == 0) {
            child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            replaceRefreshableView((RefreshCoordinatorLayout) child);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().isAtTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return getRefreshableView().isAtBottom();
    }
}
