package com.bellalia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class StatusBarCompat {

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }

    /** Colours the status bar. */
    public static void compat(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
