/*
 * Small helpers: null-tolerant empty checks and number parsing with defaults, price and age
 * conversion, coloured or clickable key text, and window dimming. The string overloads parse with
 * a default of 0 and pass the result to the long versions.
 */
package com.bellalia.common.utils;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Collection;

public class MiscUitl {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static int parseInt(String s, int def) {
        try {
            // Trims before parsing, so " 42 " gives 42. Empty input, "4.2" and values beyond int
            // range all give def.
            return TextUtils.isEmpty(s) ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long parseLong(String s, long def) {
        try {
            return TextUtils.isEmpty(s) ? def : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A price in fen as yuan with two decimals: 1050 gives "10.50". */
    public static String getScalePrice(long fen) {
        // Dividing by 100 at scale 2 is always exact, so the rounding mode never applies: 5 gives
        // "0.05" and -150 gives "-1.50". toPlainString avoids exponent notation.
        return new BigDecimal(fen).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String getScalePrice(String fen) {
        // Text that cannot be parsed becomes 0 and shows as "0.00".
        return getScalePrice(parseLong(fen, 0));
    }

    /** Full years from a birthday in milliseconds to today; 0 for a future or missing date. */
    public static int getAgeByBirth(long birthday) {
        if (birthday <= 0) return 0;
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthday);
        Calendar now = Calendar.getInstance();
        // Counts whole years by subtracting the years, then takes one off when this year's
        // birthday has not come yet.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // For a birthday on the 15th of June checked on the 14th of June 24 years later: 24, with
        // the month equal and the day lower, becomes 23.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) age--;
        // A birthday in the future gives a negative difference, which is clamped to 0.
        return Math.max(age, 0);
    }

    public static int getAgeByBirth(String birthday) {
        return getAgeByBirth(parseLong(birthday, 0));
    }

    /** text with the first occurrence of key in color. */
    public static SpannableString matcherSearchTitle(int color, String text, String key) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) return span;
        // Only the first match is coloured, and the match is case-sensitive.
        int index = text.indexOf(key);
        if (index >= 0) {
            span.setSpan(new ForegroundColorSpan(color), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** Shows text with key in color, and key alone clickable. */
    public static void setTextHighLightWithClick(TextView view, String text, String key, final int color, final View.OnClickListener listener) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        // A null text or key leaves index at -1, so the text is shown plain with no span.
        int index = text == null || key == null ? -1 : text.indexOf(key);
        if (index >= 0) {
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) listener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Sets the link's colour and removes the default underline.
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(span);
        // Without LinkMovementMethod, touches never reach the ClickableSpan and the listener never
        // fires.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Dims the window behind a popup: alpha 1 is normal, lower is darker. */
    public static void darkenBackground(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // alpha is the opacity of the activity's own window. Call again with 1 to restore it; the
        // dim flag stays set.
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }
}
