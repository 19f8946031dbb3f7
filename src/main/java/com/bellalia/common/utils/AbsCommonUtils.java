/*
 * Returns the device ID and app version name by passing them through to DeviceInfoUtil, and the
 * phone model straight from Build.MODEL.
 */
package com.bellalia.common.utils;

import android.content.Context;
import android.os.Build;

public class AbsCommonUtils {
    public static String getDeviceId(Context context) {
        return DeviceInfoUtil.getDeviceId(context);
    }

    public static String getVersionName(Context context) {
        return DeviceInfoUtil.getVersionName(context);
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
