/*
 * Turns bracketed expression codes in text into ImageSpans, and colours the parts of reply lines.
 * addSmileySpans scans for short bracketed codes and looks each one up by position in EXPRESSIONS.
 * It then resolves the drawable from the app's resources by that index. The reply form runs the
 * plain form first, then adds colour spans over ranges the caller measures. One instance is kept,
 * holding the application context.
 */
package com.bellalia.imsdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns expression codes such as "[微笑]" in text into their pictures: a code shows as the
 * drawable "im_expression_" + its index in the expression list, when the app has that drawable.
 */
public class ExpressionParser {

    private static final String[] EXPRESSIONS = {"[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]", "[害羞]",
            "[闭嘴]", "[睡]", "[大哭]", "[尴尬]", "[发怒]", "[调皮]", "[呲牙]", "[惊讶]", "[难过]", "[酷]", "[冷汗]",
            "[抓狂]", "[吐]", "[偷笑]", "[可爱]", "[白眼]", "[傲慢]", "[饥饿]", "[困]", "[惊恐]", "[流汗]", "[憨笑]",
            "[大兵]", "[奋斗]", "[咒骂]", "[疑问]", "[嘘]", "[晕]", "[折磨]", "[衰]", "[骷髅]", "[敲打]", "[再见]",
            "[擦汗]", "[抠鼻]", "[鼓掌]", "[糗大了]", "[坏笑]", "[左哼哼]", "[右哼哼]", "[哈欠]", "[鄙视]", "[委屈]",
            "[快哭了]", "[阴险]", "[亲亲]", "[吓]", "[可怜]", "[强]", "[弱]", "[握手]", "[胜利]", "[抱拳]", "[勾引]",
            "[拳头]", "[差劲]", "[爱你]", "[NO]", "[OK]"};
    /**
     * Matches "[", then one to four characters that are not brackets, then "]". Every code in
     * EXPRESSIONS fits this, while longer bracketed text such as "[hello world]" is skipped.
     */
    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");
    private static final int NAME_COLOR = Color.parseColor("#3B8FE8");
    private static final int TIME_COLOR = Color.parseColor("#999999");

    private static ExpressionParser instance;
    private final Context context;

    public static synchronized ExpressionParser getInstance(Context context) {
        if (instance == null) {
            instance = new ExpressionParser(context.getApplicationContext());
        }
        return instance;
    }

    private ExpressionParser(Context context) {
        this.context = context;
    }

    /**
     * The text with its expression codes shown as pictures; small draws them at text size.
     */
    public CharSequence addSmileySpans(CharSequence text, boolean small) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // Picture size in pixels: 16 dp when small, otherwise 20 dp. At density 3.0 that is 48 or
        // 60 px.
        int size = (int) (context.getResources().getDisplayMetrics().density * (small ? 16 : 20));
        Matcher matcher = CODE.matcher(builder);
        while (matcher.find()) {
            Drawable drawable = findDrawable(matcher.group());
            // Bracketed text that is not a known code, or whose drawable is absent, stays plain
            // text.
            if (drawable != null) {
                drawable.setBounds(0, 0, size, size);
                builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * A reply line "name回复 replyName: content time": both names coloured, the time greyed.
     */
    public CharSequence addSmileySpans(String text, int nameLength, int replyNameLength, int contentEnd) {
        // The cast holds because the plain form returns a SpannableStringBuilder.
        SpannableStringBuilder builder = (SpannableStringBuilder) addSmileySpans(text, false);
        // Adding 3 skips the three characters that join the two names, so with nameLength 2 the
        // reply name starts at index 5.
        int replyStart = nameLength + 3;
        builder.setSpan(new ForegroundColorSpan(NAME_COLOR), 0, nameLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(NAME_COLOR), replyStart, replyStart + replyNameLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The time is greyed from contentEnd to the end only when contentEnd lies inside the text.
        // A negative or end-of-text value adds no grey.
        if (contentEnd >= 0 && contentEnd < builder.length()) {
            builder.setSpan(new ForegroundColorSpan(TIME_COLOR), contentEnd, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private Drawable findDrawable(String code) {
        for (int i = 0; i < EXPRESSIONS.length; i++) {
            if (EXPRESSIONS[i].equals(code)) {
                // Index i maps to the drawable im_expression_i. getIdentifier returns 0 when no
                // such drawable exists, and that gives null.
                int id = context.getResources().getIdentifier("im_expression_" + i, "drawable", context.getPackageName());
                return id == 0 ? null : context.getResources().getDrawable(id);
            }
        }
        return null;
    }
}
