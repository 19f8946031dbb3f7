/*
 * Debug messages go to Logcat under the tag "LogUtils"; both methods log alike, and a null message
 * is written as "null".
 */
package com.bellalia.common.media.utils;

import android.util.Log;

/**
 * Debug logging under one tag.
 */
public class LogUtils {

	private static final String TAG = "LogUtils";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void burtLog(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}
}
