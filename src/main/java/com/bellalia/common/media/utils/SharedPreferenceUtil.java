/*
 * Strings and booleans kept in the private preferences file "config"; each call looks the file up
 * through the context it is given, so any context of the app reaches the same values.
 */
package com.bellalia.common.media.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in one preferences file of the app.
 */
public class SharedPreferenceUtil {

	private static final String NAME = "config";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		// apply saves to disk in the background, while reads made right after already see the new
		// value.
		sp(context).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).apply();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}
}
