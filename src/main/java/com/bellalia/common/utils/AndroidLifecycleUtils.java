/*
 * Decides whether a context can still take an image load by unwrapping context wrappers down to an
 * activity and checking that activity's lifecycle.
 */
package com.bellalia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class AndroidLifecycleUtils {
    /** False when the context's activity is finishing or destroyed (loading into it would fail). */
    public static boolean canLoadImage(Context context) {
        // Unwraps wrappers such as themed contexts until it reaches an activity or a context that
        // is not a wrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            // A wrapper that returns itself as its base would otherwise keep this loop running
            // forever.
            if (base == context) break;
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A context that is not an activity, such as the application, passes; only null fails.
        return context != null;
    }
}
