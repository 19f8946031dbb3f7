package com.bellalia.common.utils;

import android.content.Context;

/** Remembers which one-time guides the user has seen; a guide whose screen is gone (no context) counts as seen. */
public class GuideViewSpUtil {
    private static final String SP_NAME = "guide_view_sp";

    public static boolean isHaveShow(Context context, String key) {
        return context == null || context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setHaveShow(Context context, String key) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
    }
}
