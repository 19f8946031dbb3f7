package com.bellalia.common.utils;

/**
 * The salt request signatures are made with: sign = MD5(key + phone), the same salt the
 * login and phone screens put in front of the number.
 */
public class SignUtil {
    private static final String SIGN_KEY = "SIGN_SALT_PLACEHOLDER";

    public static String getSignKey() {
        return SIGN_KEY;
    }
}
