/*
 * ScrollView that, on each touch event dispatched to it, first calls an optional listener and then
 * handles the event as usual. Only one listener is kept: each set call replaces the previous one,
 * and null disables the callback.
 */
package com.bellalia.groupquestion.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import androidx.annotation.RequiresApi;

/**
 * ScrollView that notifies a listener on every touch, e.g. to hide the soft keyboard.
 */
public class MyScrollView extends ScrollView {

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument super constructor exists only from API 21, so this constructor must not be
     * called on older devices.
     */
    @RequiresApi(api = 21)
    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for each dispatched event, including every MOVE during a drag, so the listener may
        // be called many times per gesture.
        if(onHideSoftMethodListener != null){
            onHideSoftMethodListener.onHideSoftMethod();
        }
        // The result from super is returned unchanged, so scrolling and the child views still
        // receive each event.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private OnHideSoftMethodListener onHideSoftMethodListener;

    public void setOnHideSoftMethodListener(OnHideSoftMethodListener onHideSoftMethodListener) {
        this.onHideSoftMethodListener = onHideSoftMethodListener;
    }

    public interface OnHideSoftMethodListener {
        void onHideSoftMethod();
    }
}
