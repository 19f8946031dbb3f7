package com.bellalia.common.widget.actionsheet;

import android.content.Context;

/**
 * Looks resources of the app up by name (0 when there is none).
 */
public class AppR {

    /** A drawable (or mipmap) named name. */
    public static int getBitmapRes(Context context, String name) {
        int id = getRes(context, "drawable", name);
        return id > 0 ? id : getRes(context, "mipmap", name);
    }

    /** A string named name. */
    public static int getStringRes(Context context, String name) {
        return getRes(context, "string", name);
    }

    private static int getRes(Context context, String type, String name) {
        if (context == null || name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
