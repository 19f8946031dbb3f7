/*
 * Reads the screen size in pixels from the context's display metrics; both helpers are stateless
 * static calls.
 */
package com.bellalia.patientcircle.widget;

import android.content.Context;

/**
 * Screen size helpers of the dialogs.
 */
public class UIUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
