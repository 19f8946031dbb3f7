package com.bellalia.common.compat;

import android.content.Context;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** Form parameters for MyHttpClient. */
public class MyRequestParams {

    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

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

    /** Files are kept apart from the form parameters, which are all that MyHttpClient sends. */
    public void put(String key, File file) {
        files.put(key, file);
    }

    public Map<String, String> params() {
        return params;
    }
}
