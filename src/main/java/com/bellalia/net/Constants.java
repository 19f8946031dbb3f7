package com.bellalia.net;

import android.text.TextUtils;

/**
 * Server address and the error codes the net library reports to callbacks.
 */
public class Constants {

    /** Base address of the current environment, set by the app (AppConfig). */
    public static String IP = "";

    public static final int TIMEOUT_ERROR = -1001;
    public static final int HTTP_STATUS_ERROR = -1002;
    public static final int UNKNOW_ERROR = -1003;
    public static final int DATA_ERROR = -1004;

    /**
     * A full address (http/https) is kept as it is; a path is joined to IP with one '/'.
     */
    public static String getUrl(String url) {
        if (url == null) url = "";
        if (url.startsWith("http://") || url.startsWith("https://") || TextUtils.isEmpty(IP)) {
            return url;
        }
        String base = IP.endsWith("/") ? IP.substring(0, IP.length() - 1) : IP;
        return url.startsWith("/") ? base + url : base + "/" + url;
    }
}
