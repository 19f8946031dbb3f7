/*
 * Reads string settings from one app-private SharedPreferences file named "openbridges", which is
 * opened once and shared through getInstance.
 */
package com.bellalia.openbridges.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pay screens' own settings.
 */
public class PreferencesManager {
    private static PreferencesManager instance;
    private final SharedPreferences prefs;

    private PreferencesManager(Context context) {
        // The application context is kept rather than the caller's context, so the singleton does
        // not hold on to an Activity.
        prefs = context.getApplicationContext().getSharedPreferences("openbridges", Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesManager(context);
        }
        return instance;
    }

    /** The value of key, "" when it is not set. */
    public String get(String key) {
        return prefs.getString(key, "");
    }
}
