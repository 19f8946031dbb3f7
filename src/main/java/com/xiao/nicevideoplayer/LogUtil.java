/*
 * Sends debug and error messages to the Android log under one fixed tag for the player package.
 */
package com.xiao.nicevideoplayer;

import android.util.Log;

class LogUtil {
    private static final String TAG = "NiceVideoPlayer";

    static void d(String message) {
        Log.d(TAG, message);
    }

    static void e(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
