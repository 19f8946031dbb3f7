package com.bellalia.common.utils;

/**
 * The key that request signatures are made with: sign = MD5(key + value). The app sets its key
 * at start-up.
 */
public class SignUtil {
    private static String sSignKey = "";

    public static void setSignKey(String key) {
        sSignKey = key == null ? "" : key;
    }

    public static String getSignKey() {
        return sSignKey;
    }
}
