package com.bellalia.community.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Text with emoji for display. The emoji panel (ChatFaceView) inserts them as Unicode characters,
 * which the text views draw themselves, so the text is returned as it is.
 */
public class ExpressionParser {

    private static ExpressionParser instance;

    private ExpressionParser() {
    }

    public static synchronized ExpressionParser getInstance(Context context) {
        if (instance == null) {
            instance = new ExpressionParser();
        }
        return instance;
    }

    /**
     * @param small whether the emoji are shown at the small size; Unicode emoji take the text's size
     */
    public CharSequence addSmileySpans(CharSequence text, boolean small) {
        return new SpannableStringBuilder(text == null ? "" : text);
    }

    /**
     * A reply line "name回复 name: content time": both names in the link colour and the time, from
     * dataEnd on, in grey.
     */
    public CharSequence addSmileySpans(String text, int uNameLength, int replyUNameLength, int dataEnd) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int nameColor = Color.parseColor("#3462FF");
        builder.setSpan(new ForegroundColorSpan(nameColor), 0, uNameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int replyStart = uNameLength + 3;
        builder.setSpan(new ForegroundColorSpan(nameColor), replyStart, replyStart + replyUNameLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (dataEnd >= 0 && dataEnd < text.length()) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), dataEnd, text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
