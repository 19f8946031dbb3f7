package com.bellalia.patientcircle.utils;

import android.content.Context;

/**
 * Screen size in pixels.
 */
public class ResolutionUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
