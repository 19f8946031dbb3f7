/*
 * Reads device and package facts from system services: the ANDROID_ID, this package's version name
 * and code, and whether the keyguard is locked. Both version getters share packageInfo, which asks
 * the PackageManager about the app's own package and gives null on failure, so each getter falls
 * back to a default.
 */
package com.bellalia.common.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class DeviceInfoUtil {

    /** The ANDROID_ID of this device and user. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ID becomes "", so callers always get a string.
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // A failed lookup gives "" here, while getVersionCode gives 0.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static boolean isScreenLocked(Context context) {
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard is showing or locked; a missing service reads as unlocked.
        return km != null && km.isKeyguardLocked();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
