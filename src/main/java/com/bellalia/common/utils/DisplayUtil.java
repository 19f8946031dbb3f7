/*
 * Converts sizes for the screen and builds the image options used for round avatars. The
 * conversions read the display metrics of the given context's resources.
 */
package com.bellalia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class DisplayUtil {

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast: 10 dp at density 1.5 gives
     * 15.5, cut to 15; 3 dp gives 4.5 + 0.5 = 5.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDeviceWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getDeviceHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    /**
     * Package-private, so only classes in this package can reach the raw metrics; width and height
     * go through it.
     */
    static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** Round head pictures, cached. */
    public static DisplayImageOptions getHeadOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }
}
