/*
 * Passes debug, info and error messages with their tags straight to Logger.
 */
package com.bellalia.common.utils;

public class DcLog {
    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
