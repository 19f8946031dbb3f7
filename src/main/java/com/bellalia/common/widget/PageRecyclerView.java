package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeRefreshLayout;

import java.util.List;

/**
 * Recycler view loaded a page at a time inside a SwipeRefreshLayout: a page shorter than the page
 * size turns load-more off, and an empty list shows the layout's empty view. Pages count from 0.
 */
public class PageRecyclerView extends RecyclerView {

    private static final int PAGE_FIRST_INDEX = 0;

    private SwipeRefreshLayout swipeRefreshLayout;
    private List<?> dataList;
    private int pageSize = 10;

    public PageRecyclerView(Context context) {
        super(context);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Binds the refresh layout and lays the rows out in a vertical list. */
    public void setSwipeRefreshLayout(SwipeRefreshLayout layout) {
        setSwipeRefreshLayoutManager(layout, new LinearLayoutManager(getContext()));
    }

    /** As setSwipeRefreshLayout; list is the data checkEmptyData() looks at. */
    public void setSwipeRefreshLayout(SwipeRefreshLayout layout, List<?> list) {
        setSwipeRefreshLayout(layout);
        dataList = list;
    }

    public void setSwipeRefreshLayoutManager(SwipeRefreshLayout layout, LayoutManager layoutManager) {
        swipeRefreshLayout = layout;
        setLayoutManager(layoutManager);
    }

    public int getPageFirstIndex() {
        return PAGE_FIRST_INDEX;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** Load-more stays on only while a page comes back full (count of at least the page size). */
    public void checkHasMoreData(int count) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setLoadMoreEnabled(count >= pageSize);
        }
    }

    public void setHasMore(boolean hasMore) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setLoadMoreEnabled(hasMore);
        }
    }

    /** Starting over from the first page: load-more on again, back to the top. */
    public void onRefreshData() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setLoadMoreEnabled(true);
        }
        scrollToPosition(0);
    }

    public void checkEmptyData() {
        checkEmptyData(dataList);
    }

    public void checkEmptyData(List<?> list) {
        checkEmptyData(list, "", -1);
    }

    /** The empty view with this text and no image. */
    public void checkEmptyData(List<?> list, String emptyText) {
        checkEmptyData(list, emptyText, -1);
    }

    /** Shows the empty view (text, image res or -1) when list is null or empty, else hides it. */
    public void checkEmptyData(List<?> list, String emptyText, int emptyRes) {
        if (swipeRefreshLayout == null) {
            return;
        }
        if (list == null || list.isEmpty()) {
            swipeRefreshLayout.setEmptyView(emptyText, emptyRes);
        } else {
            swipeRefreshLayout.cancelEmptyView();
        }
    }
}
