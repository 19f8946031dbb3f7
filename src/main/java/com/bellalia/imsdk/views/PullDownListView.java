/*
 * A ListView with a hidden spinner in a non-selectable header row, listening to its own scroll. It
 * acts when the list rests at its very top, has more rows than fit on screen, and loading is
 * allowed and not already running. It then shows the spinner, marks itself refreshing and calls
 * the listener once. It stays quiet until headerRefreshingCompleted clears the flag.
 */
package com.bellalia.imsdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * A list that loads older rows when scrolled to its top: a spinner shows in the header and the
 * listener is asked, until headerRefreshingCompleted. setNeedRefresh(false) stops it (no more).
 */
public class PullDownListView extends ListView implements AbsListView.OnScrollListener {

    public interface RefreshingListener {
        void onHeaderRefreshing();
    }

    private final ProgressBar header;
    private RefreshingListener refreshListener;
    private boolean needRefresh = true;
    private boolean refreshing;

    public PullDownListView(Context context) {
        this(context, null);
    }

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new ProgressBar(context);
        header.setIndeterminate(true);
        android.widget.FrameLayout frame = new android.widget.FrameLayout(context);
        frame.addView(header, new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        header.setVisibility(GONE);
        addHeaderView(frame, null, false);
        // Uses the view's own scroll-listener slot, so a later setOnScrollListener on this view
        // replaces it and loading stops.
        super.setOnScrollListener(this);
    }

    public void setRefreshListener(RefreshingListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void headerRefreshingCompleted() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A first child whose top is 0 or more means the header is fully in view. totalItemCount
        // counts the header: a header plus five rows is 6, and if all 6 are visible nothing loads.
        if (firstVisibleItem == 0 && totalItemCount > getHeaderViewsCount() && needRefresh && !refreshing
                && refreshListener != null && getChildCount() > 0 && getChildAt(0).getTop() >= 0
                && totalItemCount > visibleItemCount) {
            refreshing = true;
            header.setVisibility(VISIBLE);
            refreshListener.onHeaderRefreshing();
        }
    }
}
