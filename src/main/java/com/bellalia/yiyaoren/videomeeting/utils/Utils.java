/*
 * Static helpers that look up strings, colours and drawables by resource id and read display
 * metrics, all through the context returned by Cts.getContext(), so callers need no context of
 * their own.
 */
package com.bellalia.yiyaoren.videomeeting.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.bellalia.common.Cts;

/**
 * Resources and screen sizes read through the application context.
 */
public class Utils {

    public static Context getContext() {
        return Cts.getContext();
    }

    public static String getString(int res) {
        return getContext().getString(res);
    }

    public static int getColor(int res) {
        return ContextCompat.getColor(getContext(), res);
    }

    public static Drawable getDrawable(int res) {
        return ContextCompat.getDrawable(getContext(), res);
    }

    public static int dipToPx(float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dip at density 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getHeightPixels() {
        return getContext().getResources().getDisplayMetrics().heightPixels;
    }
}
