package com.bellalia.healthplanlibrary.patient.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Subclasses implement onClick2; a second tap within a second of the last one is dropped, so a
 * double tap does not start the same action twice.
 */
public abstract class CustomOnClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL = 1000;

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onClick2(v);
    }

    public abstract void onClick2(View v);
}
