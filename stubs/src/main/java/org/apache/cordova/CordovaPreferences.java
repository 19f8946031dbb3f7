// Stand-in for Cordova's CordovaPreferences: the <preference> values of config.xml, set in code too.
package org.apache.cordova;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CordovaPreferences {
    private final Map<String, String> prefs = new HashMap<>();

    public void set(String name, String value) {
        prefs.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    public boolean contains(String name) {
        return getString(name, null) != null;
    }

    public String getString(String name, String defaultValue) {
        String value = prefs.get(name.toLowerCase(Locale.ENGLISH));
        return value != null ? value : defaultValue;
    }

    public int getInteger(String name, int defaultValue) {
        String value = getString(name, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Colours are written as 0xAARRGGBB or #AARRGGBB and may not fit a signed int.
            return (int) Long.decode(value.trim()).longValue();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
