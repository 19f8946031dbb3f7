/*
 * Scans the text with one regular expression and colours each match in place, returning the styled
 * builder; a null source gives an empty one.
 */
package com.bellalia.patientcommunity.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Post text with its #topics# and @names shown in the link colour.
 */
public class WeiBoContentTextUtil {

    private static final Pattern TOPIC_OR_AT = Pattern.compile("#[^#]+#|@[\\w\\u4e00-\\u9fa5-]+");
    private static final int LINK_COLOR = Color.parseColor("#3462FF");

    public static SpannableStringBuilder getWeiBoContent(String source, Context context, TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder(source == null ? "" : source);
        Matcher matcher = TOPIC_OR_AT.matcher(builder);
        while (matcher.find()) {
            builder.setSpan(new ForegroundColorSpan(LINK_COLOR), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
