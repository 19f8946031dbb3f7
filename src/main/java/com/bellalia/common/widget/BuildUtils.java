package com.bellalia.common.widget;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

/**
 * The app's build type: "debug" when the installed app is debuggable, else "release". It is read
 * from the first activity created; until then it is "release".
 */
public class BuildUtils {

    private static volatile String buildType = "release";

    public static String getBuildType() {
        return buildType;
    }

    public static void onCreate(Activity activity) {
        boolean debuggable = (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        buildType = debuggable ? "debug" : "release";
    }

    /** Nothing is held per activity, so there is nothing to release. */
    public static void onDestroy(Activity activity) {
    }
}
