/*
 * Converts dp to pixels by multiplying by the display density and adding 0.5 before truncating,
 * which rounds to the nearest pixel; 10 dp at density 2.75 gives 28.
 */
package com.bellalia.imsdk.utils;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
