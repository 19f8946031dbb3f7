/*
 * Ordered form parameters that skip null keys and values, and can render themselves as a
 * query-style string.
 */
package com.bellalia.common.http;

import java.util.LinkedHashMap;
import java.util.Map;

/** Form parameters of the old action layer. */
public class RequestParams {

    private final Map<String, String> urlParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        // A null key or value is dropped, not stored, so it never reaches getUrlParams or
        // toString.
        if (key != null && value != null) urlParams.put(key, value);
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    @Override
    public String toString() {
        // Pairs are joined in insertion order without URL encoding. For example, a=1 then b=x y
        // gives "a=1&b=x y".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : urlParams.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
