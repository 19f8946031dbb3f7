package com.bellalia.live.utils;

import android.app.Activity;
import android.os.Build;

import com.bellalia.common.utils.StatusBarUtil;

/**
 * Dark status bar icons on a light bar, where the system supports it (Android 6 and later).
 */
public class StatusBarTools {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_ANDROID_M = 3;

    /** Turns light mode on and returns the way it was done, TYPE_NONE when it can't be. */
    public static int StatusBarLightMode(Activity activity) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? TYPE_ANDROID_M : TYPE_NONE;
        StatusBarLightMode(activity, type);
        return type;
    }

    public static void StatusBarLightMode(Activity activity, int type) {
        if (type == TYPE_ANDROID_M) {
            StatusBarUtil.setStatusBarModeLight(activity);
        }
    }
}
