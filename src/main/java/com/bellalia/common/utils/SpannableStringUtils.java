package com.bellalia.common.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class SpannableStringUtils {

    public static final int HIGH_COLOR = Color.parseColor("#24BC92");

    /** text with every occurrence of key (ignoring case) in the highlight colour. */
    public static SpannableString getHighString(String text, String key) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) return span;
        String lower = text.toLowerCase();
        String k = key.toLowerCase();
        int index = lower.indexOf(k);
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(HIGH_COLOR), index, index + k.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = lower.indexOf(k, index + k.length());
        }
        return span;
    }
}
