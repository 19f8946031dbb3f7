package com.bellalia.common.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

public class Utils {
    /** The zoom at which the picture at path fills the screen width. */
    public static float getImageScale(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) return 1f;
        return (float) context.getResources().getDisplayMetrics().widthPixels / options.outWidth;
    }
}
