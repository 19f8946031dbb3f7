/*
 * Passes each scroll offset change of a horizontal scroll view to a single registered listener,
 * with the new and the previous positions.
 */
package com.bellalia.patientcommunity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;

/**
 * HorizontalScrollView that reports its scrolling to a listener on every API level.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    /**
     * Holds one listener at a time: setting another replaces it, and null removes it.
     */
    private OnCustomScrollChangeListener listener;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomScrollChangeListener(OnCustomScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The framework's own handling runs first, so the listener is notified after it.
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, the change goes no further than the framework.
        if (listener != null) {
            listener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    public interface OnCustomScrollChangeListener {
        void onScrollChange(@Nullable View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }
}
