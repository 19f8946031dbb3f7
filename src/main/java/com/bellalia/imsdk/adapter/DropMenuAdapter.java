/*
 * Feeds a drop-down filter menu: the tab count and titles come straight from the titles array, and
 * the panel for every tab is a new FilterImSearchView built for the stored group id and wired to
 * the caller's filter-done listener. Only the panel's bottom margin differs between tabs.
 */
package com.bellalia.imsdk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bellalia.common.widget.filter.adapter.MenuAdapter;
import com.bellalia.common.widget.filter.interfaces.OnFilterDoneListener;
import com.bellalia.common.widget.filter.util.UIUtil;
import com.bellalia.imsdk.views.FilterImSearchView;

public class DropMenuAdapter implements MenuAdapter {

    private final Context                 mContext;
    private       String[]                titles;
    private       OnFilterDoneListener    onFilterDoneListener;
    private       String                  mGroupId;

    public DropMenuAdapter(Context context, String[] titles, String groupId, OnFilterDoneListener onFilterDoneListener) {
        this.mContext = context;
        this.titles = titles;
        this.onFilterDoneListener = onFilterDoneListener;
        this.mGroupId = groupId;
    }

    @Override
    public int getMenuCount() {
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        // Tab 1 gets no bottom margin; any other tab, such as 0 or 2, gets 140 dp converted to
        // pixels for this context.
        if (position == 1) {
            return 0;
        }
        return UIUtil.dp(mContext, 140);
    }

    /**
     * The position and container are ignored, so each call builds a new search panel rather than
     * reusing an earlier one.
     */
    @Override
    public View getView(int position, FrameLayout parentContainer) {
        return createSearchFilter();
    }

    private View createSearchFilter() {
        FilterImSearchView view = new FilterImSearchView(mContext, mGroupId);
        view.setOnFilterDoneListener(onFilterDoneListener);
        return view;
    }

    private void onFilterDone() {
        if (onFilterDoneListener != null) {
            onFilterDoneListener.onFilterDone(0, "", "");
        }
    }
}
