/*
 * Builds a url with its query string; RequestParams.Builder.formartUrl calls it and keeps only the
 * appended part.
 */
package com.bellalia.net.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlUtils {

    /**
     * Appends the params as a query string ("?" or "&amp;" as url needs); null values are left
     * out, values are URL-encoded when encode is set.
     */
    public static String formatUrl(String url, Map<String, Object> params, boolean encode) {
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        if (params == null || params.isEmpty()) return sb.toString();
        // Any "?" in url counts as an existing query, so the first param is joined with "&".
        boolean hasQuery = sb.indexOf("?") >= 0;
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (TextUtils.isEmpty(e.getKey()) || e.getValue() == null) continue;
            char last = sb.length() == 0 ? 0 : sb.charAt(sb.length() - 1);
            if (!hasQuery) {
                sb.append('?');
                hasQuery = true;
            } else if (last != '?' && last != '&') {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(encode ? encode(String.valueOf(e.getValue())) : String.valueOf(e.getValue()));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support.
            return value;
        }
    }
}
