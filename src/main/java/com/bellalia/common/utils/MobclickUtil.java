package com.bellalia.common.utils;

import android.content.Context;

/** Click events for statistics; there is no statistics service in this build, so they are logged. */
public class MobclickUtil {
    public static void onMobclick(Context context, String eventId) {
        Logger.d("MobclickUtil", "event " + eventId);
    }
}
