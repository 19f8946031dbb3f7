package com.bellalia.component.xunfei.util;

import android.content.Context;

import java.util.Locale;

public class LanguageUtils {

    /**
     * True when the app's current locale is English.
     */
    public static boolean isEn(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && "en".equals(locale.getLanguage());
    }
}
