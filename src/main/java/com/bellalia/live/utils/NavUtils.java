package com.bellalia.live.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * The height of the system navigation bar.
 */
public class NavUtils {

    /** Its height in px, 0 when the device has none. */
    public static int getNavBarHeight(Context context) {
        Resources res = context.getResources();
        int show = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (show > 0 && !res.getBoolean(show)) {
            return 0;
        }
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
