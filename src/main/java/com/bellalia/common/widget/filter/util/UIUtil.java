package com.bellalia.common.widget.filter.util;

import android.content.Context;

/**
 * Size helpers of the filter menu.
 */
public class UIUtil {

    /** dp in px, rounded. */
    public static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
