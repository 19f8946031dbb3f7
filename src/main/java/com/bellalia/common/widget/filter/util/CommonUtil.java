package com.bellalia.common.widget.filter.util;

import android.os.SystemClock;

/**
 * Click helpers of the filter menu.
 */
public class CommonUtil {

    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /** True when called again within 500 ms of the last call (a double tap to ignore). */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
