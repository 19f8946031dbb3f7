/*
 * Hands out device and app details: device id, version code and version name are passed through to
 * the common library's DeviceInfoUtil, while the OS release and model come straight from
 * android.os.Build.
 */
package com.bellalia.patientcircle.utils;

import android.content.Context;

public class DeviceInfoUtil {
    public static String getDeviceId(Context context) {
        return com.bellalia.common.utils.DeviceInfoUtil.getDeviceId(context);
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static int getVersionCode(Context context) {
        return com.bellalia.common.utils.DeviceInfoUtil.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return com.bellalia.common.utils.DeviceInfoUtil.getVersionName(context);
    }
}
