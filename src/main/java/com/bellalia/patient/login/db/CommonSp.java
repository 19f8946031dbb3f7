/*
 * Wraps one private SharedPreferences file, named by the subclass, behind typed setValue and
 * getValue overloads chosen by the value's Java type. Every setter opens an editor, writes one key
 * and commits synchronously, so the value is stored when the call returns. Getters return the
 * supplied default when the key is absent. Listeners registered here see changes to every key in
 * the same file.
 */
package com.bellalia.patient.login.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class CommonSp {

    private SharedPreferences mSharePre;

    /**
     * Protected, so only subclasses choose the file name; MODE_PRIVATE limits the file to this
     * app.
     */
    protected CommonSp(Context context, String sp_name) {
        mSharePre = context.getSharedPreferences(sp_name,
                Context.MODE_PRIVATE);
    }

    public void setValue(String key, String value) {
        // commit() blocks the calling thread until the write finishes, and its boolean result is
        // not used.
        mSharePre.edit().putString(key, value).commit();
    }

    /**
     * All types share one key space, so reading a key with a getter of a different type than it
     * was written with throws ClassCastException.
     */
    public String getValue(String key, String def) {
        return mSharePre.getString(key, def);
    }

    public void setValue(String key, boolean value) {
        mSharePre.edit().putBoolean(key, value).commit();
    }

    public boolean getValue(String key, boolean def) {
        return mSharePre.getBoolean(key, def);
    }

    public void setValue(String key, int value) {
        mSharePre.edit().putInt(key, value).commit();
    }

    public int getValue(String key, int def) {
        return mSharePre.getInt(key, def);
    }

    public void setValue(String key, float value) {
        mSharePre.edit().putFloat(key, value).commit();
    }

    public float getValue(String key, float def) {
        return mSharePre.getFloat(key, def);
    }

    public void setValue(String key, long value) {
        mSharePre.edit().putLong(key, value).commit();
    }

    public long getValue(String key, long def) {
        return mSharePre.getLong(key, def);
    }

    public void setValue(String key, Set<String> value) {
        mSharePre.edit().putStringSet(key, value).commit();
    }

    public Set<String> getValue(String key, Set<String> def) {
        return mSharePre.getStringSet(key, def);
    }

    public void registerSpChangeListener(SharedPreferences.OnSharedPreferenceChangeListener l) {
        mSharePre.registerOnSharedPreferenceChangeListener(l);
    }

    public void unregisterSpChangeListener(SharedPreferences.OnSharedPreferenceChangeListener l) {
        mSharePre.unregisterOnSharedPreferenceChangeListener(l);
    }
}
