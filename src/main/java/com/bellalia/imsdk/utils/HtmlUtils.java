package com.bellalia.imsdk.utils;

import android.text.SpannableStringBuilder;
import android.text.util.Linkify;

public class HtmlUtils {

    /**
     * The message text as a SpannableStringBuilder; with links, its web addresses become URLSpans.
     */
    public static CharSequence transform200SpanString(String content, boolean links) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content == null ? "" : content);
        if (links) {
            Linkify.addLinks(builder, Linkify.WEB_URLS);
        }
        return builder;
    }
}
