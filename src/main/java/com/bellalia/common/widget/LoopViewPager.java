/*
 * Auto-advances a ViewPager on a timer posted to the view's own message queue. schedule() cancels
 * any pending step and posts the next one only while playing is on and the view is attached, and
 * each step reschedules itself, so only one chain runs at a time. Attaching starts the chain and
 * detaching cancels it. An optional row of dots mirrors the selected page, and turning scanScroll
 * off blocks touch dragging.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Banner pager: unless stopped (setStopPlay(true)) it turns to the next page every 3 s, wrapping
 * from the last page to the first; setScanScroll(false) turns swiping off.
 */
public class LoopViewPager extends ViewPager {

    private static final long PLAY_INTERVAL = 3000;

    private boolean stopPlay;
    private boolean scanScroll = true;
    private LinearLayout dotParent;
    /**
     * Kept as a field so setDotParent can remove and re-add this same instance and never register
     * it twice.
     */
    private final OnPageChangeListener dotListener = new SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectDot(position);
        }
    };
    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // The page turn is skipped when stopped or when there is one page or none, but
            // schedule() still runs. Example: with 4 pages at page 3, (3 + 1) % 4 = 0 wraps
            // smoothly back to the first page.
            if (!stopPlay && adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            schedule();
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStopPlay(boolean stopPlay) {
        // Each call resets the 3 s timer through schedule(); with stopPlay true it only cancels
        // the pending step.
        this.stopPlay = stopPlay;
        schedule();
    }

    /** Whether the user may swipe between pages. */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    /**
     * Fills dotParent with one dot per page of the current adapter, each inflated from dotLayout,
     * and marks (selects) the current page's dot as the pager moves.
     */
    public void setDotParent(LinearLayout dotParent, int dotLayout) {
        this.dotParent = dotParent;
        // Dots are rebuilt from scratch using the adapter's page count at this moment. With no
        // adapter there are no dots, so call this after setting the adapter and again if the page
        // count changes.
        dotParent.removeAllViews();
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < count; i++) {
            dotParent.addView(inflater.inflate(dotLayout, dotParent, false));
        }
        removeOnPageChangeListener(dotListener);
        addOnPageChangeListener(dotListener);
        selectDot(getCurrentItem());
    }

    /**
     * Reached only through dotListener, which is registered only in setDotParent, so dotParent is
     * set by then.
     */
    private void selectDot(int position) {
        for (int i = 0; i < dotParent.getChildCount(); i++) {
            dotParent.getChildAt(i).setSelected(i == position);
        }
    }

    private void schedule() {
        removeCallbacks(playNext);
        if (!stopPlay && isAttachedToWindow()) {
            postDelayed(playNext, PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(playNext);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from both intercept and touch when scanScroll is off keeps the pager
        // from dragging, while its children still receive their touches.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}
