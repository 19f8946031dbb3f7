/*
 * Passes dp conversion to DisplayUtil and reads the screen width and height in pixels from the
 * display metrics DisplayUtil returns.
 */
package com.bellalia.common.utils;

import android.content.Context;

public class DcDisplayUtil {

    public static int dip2px(Context context, float dp) {
        return DisplayUtil.dip2px(context, dp);
    }

    public static int getDeviceWidth(Context context) {
        return DisplayUtil.metrics(context).widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return DisplayUtil.metrics(context).heightPixels;
    }
}
