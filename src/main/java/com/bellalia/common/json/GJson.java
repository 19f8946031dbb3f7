package com.bellalia.common.json;

import com.google.gson.Gson;

/** JSON to objects and back with Gson (for classes written for Gson). */
public class GJson {

    private static final Gson GSON = new Gson();

    public static <T> T parseObject(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }
}
