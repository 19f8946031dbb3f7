/*
 * A RecyclerView subclass whose three constructors forward to the base ones and whose
 * touch-interception override returns the base result unchanged, so it behaves like a plain
 * RecyclerView.
 */
package com.bellalia.servicespack.widget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NoMoveRecyclerView extends RecyclerView {
    public NoMoveRecyclerView(Context context) {
        super(context);
    }
    public NoMoveRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoMoveRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This override is the single place to change whether touches are taken from child views; for
     * now it just passes the base decision through.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return super.onInterceptTouchEvent(e);
    }
}
