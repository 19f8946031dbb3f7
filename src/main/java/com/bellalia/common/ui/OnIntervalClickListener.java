package com.bellalia.common.ui;

import android.view.View;

/** A click listener that ignores clicks coming within 500 ms of the last one it passed on. */
public abstract class OnIntervalClickListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    private long mLastClick;

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - mLastClick < INTERVAL) return;
        mLastClick = now;
        onIntervalClick(v);
    }

    public abstract void onIntervalClick(View v);
}
