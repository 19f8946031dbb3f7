/*
 * Shares one Gson built with default settings across the app.
 */
package com.bellalia.common.utils;

import com.google.gson.Gson;

public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
