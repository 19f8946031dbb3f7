package com.bellalia.comments.utils;

import android.app.Activity;
import android.os.Build;

import com.bellalia.common.utils.StatusBarUtil;

/**
 * Dark status bar icons on a light status bar, where the system allows it.
 */
public class StatusBarTools {

    /** Light mode a device supports: 3 from Android M on, 0 where it can't be set. */
    public static int StatusBarLightMode(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 3 : 0;
    }

    /** Turns the light mode on for the given type; 0 leaves the status bar as it is. */
    public static void StatusBarLightMode(Activity activity, int type) {
        if (type != 0) {
            StatusBarUtil.setStatusBarModeLight(activity);
        }
    }
}
