/*
 * Watches every touch in dispatchTouchEvent before ViewPager handles it. The down position is
 * stored, and an up within the system touch slop of it on both axes calls the TouchScreen
 * listener. Each event is then passed on unchanged, so paging still works.
 */
package com.bellalia.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable pages: it drops the pointer-index errors multi-touch can raise inside
 * ViewPager, and reports a tap (a touch that does not move) to its TouchScreen listener.
 */
public class ViewPagerFixed extends ViewPager {

    public interface TouchScreen {
        void onTouch();
    }

    private TouchScreen touchScreen;
    private float downX;
    private float downY;
    private final int touchSlop;

    public ViewPagerFixed(Context context) {
        this(context, null);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Touch slop is in pixels for this device's density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTouchScreen(TouchScreen touchScreen) {
        this.touchScreen = touchScreen;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getActionMasked strips the pointer-index bits; the coordinates are those of the first
        // pointer.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && touchScreen != null
                && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
            // Only the down and up positions are compared, so a drag that returns near its start
            // also counts. The listener runs before the event is dispatched and whether or not a
            // child consumes it.
            touchScreen.onTouch();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false reports the event as not handled.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
