/*
 * Reads, writes and removes string values in one private SharedPreferences file. Each call looks
 * that file up again through prefs, so this class holds no state of its own. Writes use apply,
 * which saves in the background and reports no failure.
 */
package com.bellalia.healthplanlibrary.doctor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings the health plan screens keep between runs.
 */
public class HpSpUtil {

    /**
     * Changing this name points to a different file, so values stored under the old name would no
     * longer be read.
     */
    private static final String SP_NAME = "HealthPlanDoctorSp";

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A key never written, or removed, comes back as the default rather than null, so callers
        // cannot tell it from a stored empty value.
        return prefs(context).getString(key, "");
    }

    public static void removeString(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
