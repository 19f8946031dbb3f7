/*
 * showToast passes its message to the package-private show, which drops a null context or empty
 * message and shows the toast through the application context. When called off the main thread,
 * show posts the toast through one shared main-looper Handler, so callers on any thread get the
 * same result. The notification helpers stand apart: one asks NotificationManagerCompat for the
 * current state, and the other builds a settings intent that fits the running API level.
 */
package com.bellalia.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

/**
 * Shows short toasts from any thread and checks whether the app may post notifications.
 */
public class AbsToastUtil {

    /**
     * Bound to the main looper when the class loads, so a runnable posted from any thread shows
     * its toast on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    static void show(Context context, final CharSequence msg, final int duration) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        // The application context outlives the caller, so a toast posted for later holds no
        // activity; the given context is used only when no application context is returned.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, msg, duration).show();
                }
            });
        }
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the system page where the user turns on notifications for this app.
     */
    public static void jumpOpenNotification(Context context) {
        Intent intent = new Intent();
        // From API 26 (O) a per-app notification settings page exists; older systems get the
        // general app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // The context may not be an activity, and a non-activity context can start an activity
        // only with a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
