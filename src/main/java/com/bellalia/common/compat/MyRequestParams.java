package com.bellalia.common.compat;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/** Form parameters for MyHttpClient. */
public class MyRequestParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public MyRequestParams() {
    }

    public MyRequestParams(Context context) {
    }

    public void set(String key, String value) {
        params.put(key, value);
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> params() {
        return params;
    }
}
