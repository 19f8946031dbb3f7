package com.bellalia.common.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class VolleyUtil {

    private static RequestQueue sQueue;

    /** The one request queue of the app, made on first use. */
    public static synchronized RequestQueue getQueue(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }

    /** The params with null values sent as empty strings (Volley rejects nulls). */
    public static Map<String, String> checkParam(Map<String, String> params) {
        Map<String, String> result = new HashMap<>();
        if (params == null) return result;
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() == null) continue;
            result.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        return result;
    }

    /** Any values as strings, entries with a null value left out. */
    public static Map<String, String> makeParam(Map<String, ?> params) {
        Map<String, String> result = new HashMap<>();
        if (params == null) return result;
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) continue;
            result.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return result;
    }
}
