/*
 * Adds badges to the base tab strip. The first time a tab's badge is asked for, the tab is wrapped
 * in a FrameLayout that also holds a hidden red TextView at its top end corner. Badge views are
 * cached by tab index, and the cache is cleared whenever the tabs are rebuilt. setMessageCount
 * sizes and fills a badge; setMessageVisible only toggles it.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Tab strip whose tabs can carry a message badge: a red dot or a red count at the title's corner.
 */
public class NewPagerSlidingTabStrip extends PagerSlidingTabStrip {

    /** Badge shown as a dot. */
    public static final int POINT = 0;
    /** Badge shown as the count. */
    public static final int NUMBER = 1;

    private final SparseArray<TextView> badges = new SparseArray<>();

    public NewPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public NewPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void notifyDataSetChanged() {
        // Cleared before the rebuild because the cached badges belong to wrapped tab views that
        // the rebuild discards; stale entries would be updated without ever showing.
        badges.clear();
        super.notifyDataSetChanged();
    }

    /** Shows count on tab index as a number. */
    public void setMessageCount(int index, int count) {
        setMessageCount(index, count, NUMBER);
    }

    /** Shows the badge of tab index: a dot (POINT) or the count (NUMBER); a count of 0 or less hides it. */
    public void setMessageCount(int index, int count, int point) {
        TextView badge = badgeOf(index);
        if (badge == null) {
            return;
        }
        // Sizes scale with screen density. On a density-2 screen a dot is 16 px square, and a
        // number badge is 32 px high, at least 32 px wide and grows with its text.
        int size = (int) (getResources().getDisplayMetrics().density * (point == POINT ? 8 : 16));
        ViewGroup.LayoutParams lp = badge.getLayoutParams();
        lp.height = size;
        lp.width = point == POINT ? size : ViewGroup.LayoutParams.WRAP_CONTENT;
        badge.setMinWidth(size);
        badge.setLayoutParams(lp);
        // Counts above 99 show as 99+, and a dot has no text. Example: count 150 with NUMBER shows
        // 99+; count 0 hides the badge in either mode.
        badge.setText(point == POINT ? "" : (count > 99 ? "99+" : String.valueOf(count)));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    public void setMessageVisible(int index, boolean visible) {
        TextView badge = badgeOf(index);
        if (badge != null) {
            badge.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private TextView badgeOf(int index) {
        TextView badge = badges.get(index);
        if (badge != null) {
            return badge;
        }
        // An index outside the current tabs yields null, so both public badge methods do nothing
        // for it.
        if (index < 0 || index >= tabsContainer.getChildCount()) {
            return null;
        }
        View tab = tabsContainer.getChildAt(index);
        // The tab is detached and re-added inside the frame at the same index with its original
        // layout params, so the strip's order and sizing stay the same while the badge can overlap
        // the tab's corner.
        int tabIndex = tabsContainer.indexOfChild(tab);
        ViewGroup.LayoutParams tabLp = tab.getLayoutParams();
        tabsContainer.removeView(tab);
        FrameLayout frame = new FrameLayout(getContext());
        frame.setOnClickListener(null);
        frame.addView(tab, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        badge = new TextView(getContext());
        badge.setTextColor(0xFFFFFFFF);
        badge.setTextSize(10);
        badge.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFF3B30);
        bg.setCornerRadius(getResources().getDisplayMetrics().density * 8);
        badge.setBackground(bg);
        badge.setVisibility(View.GONE);
        frame.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        tabsContainer.addView(frame, tabIndex, tabLp);
        // Cached under the index so later calls reuse this badge instead of wrapping the tab
        // again.
        badges.put(index, badge);
        return badge;
    }
}
