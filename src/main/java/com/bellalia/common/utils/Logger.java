package com.bellalia.common.utils;

import android.util.Log;

/**
 * Log wrapper gated by LOG_LEVEL: a call logs when LOG_LEVEL is above its rank (v 1 ... e 5),
 * so 0 silences everything and 6 logs everything.
 */
public class Logger {
    public static int LOG_LEVEL = 6;

    private static final int VERBOSE = 1, DEBUG = 2, INFO = 3, WARN = 4, ERROR = 5;

    public static void v(String tag, String msg) {
        if (LOG_LEVEL > VERBOSE) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (LOG_LEVEL > DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (LOG_LEVEL > INFO) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (LOG_LEVEL > WARN) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (LOG_LEVEL > ERROR) Log.e(tag, String.valueOf(msg));
    }
}
