/*
 * Gathers app-wide helpers: unit conversion, click throttling, keyboard and network checks,
 * image-loader options, spannable text, string joining and cutting, money and count formatting,
 * and lenient number parsing. Callers share two pieces of static state: the disease tags stored by
 * setDiseaseTag and the last accepted click time that isFastClick reads. The money methods all
 * parse through toDecimal, so blank or non-numeric input gives a zero string instead of an
 * exception, and the parse methods likewise return zero for blank or bad input.
 */
package com.bellalia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

    /** Disease tags chosen last in SelectDiseaseCatActivity. */
    private static ArrayList<DiseaseTagTreeResponse.DiseaseTag> sDiseaseTags = new ArrayList<>();

    /**
     * Every isFastClick caller shares this value, so a click on one view can hold back a click on
     * another within the interval.
     */
    private static long sLastClickTime;

    public static ArrayList<DiseaseTagTreeResponse.DiseaseTag> getDiseaseTag() {
        return sDiseaseTags;
    }

    public static void setDiseaseTag(ArrayList<DiseaseTagTreeResponse.DiseaseTag> tags) {
        // Null is replaced by a new empty list so getDiseaseTag never returns null; any other list
        // is stored as the same object, so later changes by the caller show through.
        sDiseaseTags = tags == null ? new ArrayList<DiseaseTagTreeResponse.DiseaseTag>() : tags;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // Rounds the same way as dip2px but uses scaledDensity, so the user's font size setting is
        // included.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtil.getStatusBarHeight(context);
    }

    public static boolean isFastClick() {
        return isFastClick(500);
    }

    /** True when this call comes within interval ms of the last accepted one. */
    public static boolean isFastClick(long interval) {
        long now = System.currentTimeMillis();
        // A held-back call leaves sLastClickTime unchanged, so the interval counts from the last
        // accepted click: calls at 0, 300 and 600 ms with interval 500 give false, true, false.
        if (now - sLastClickTime < interval) return true;
        sLastClickTime = now;
        return false;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        View focus = activity.getCurrentFocus();
        // Falls back to the decor view when nothing has focus, since any view in the window gives
        // the same window token.
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean checkNetworkEnable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo can return null when there is no network, which counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getDeviceId(Context context) {
        return DeviceInfoUtil.getDeviceId(context);
    }

    public static String getVersionName(Context context) {
        return DeviceInfoUtil.getVersionName(context);
    }

    public static void initCrashReport(Context context, String appId) {
        // The false argument is Bugly's debug switch, turned off; the application context is
        // passed so no activity is held.
        CrashReport.initCrashReport(context.getApplicationContext(), appId, false);
    }

    public static Intent getAppDetailSettingIntent(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        // Lets a context that is not an activity start this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static DisplayImageOptions getOptions(int defaultImage) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static DisplayImageOptions getCircleOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    /** First frame of a stored video, as an image address. */
    public static String getFirstPlay(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) return videoUrl;
        // Builds the image address by appending a vframe query to the video address; a null or
        // empty address comes back unchanged.
        return videoUrl + "?vframe/jpg/offset/1";
    }

    /** Colours every occurrence of each key inside text. */
    public static SpannableStringBuilder getColorSpannBuilder(int color, String text, String... keys) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (text == null || keys == null) return builder;
        for (String key : keys) {
            // An empty key is skipped because indexOf would match it at every position, and index
            // + 0 would never move past it.
            if (TextUtils.isEmpty(key)) continue;
            // Matches are searched in the original text, and each next search starts after the end
            // of the last match, so overlaps are skipped: key "aa" in "aaa" colours only 0..2.
            int index = text.indexOf(key);
            while (index >= 0) {
                builder.setSpan(new ForegroundColorSpan(color), index, index + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                index = text.indexOf(key, index + key.length());
            }
        }
        return builder;
    }

    /** text followed by tail, the tail in the given colour and size (sp). */
    public static SpannableStringBuilder getSizeSpannBuilder(Context context, int color, int sizeSp, String text, String tail) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (TextUtils.isEmpty(tail)) return builder;
        // start marks where tail begins, so both spans cover only the appended part: text "12" and
        // tail "mg" give spans over 2..4.
        int start = builder.length();
        builder.append(tail);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // sizeSp is converted to pixels first, because AbsoluteSizeSpan built with one argument
        // takes pixels.
        builder.setSpan(new AbsoluteSizeSpan(sp2px(context, sizeSp)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * "" when every part is empty. A style holding %s takes all parts as a format (missing
     * ones as ""); any other style is the separator between the non-empty parts.
     */
    public static String jointSomeString(String style, String... parts) {
        boolean allEmpty = true;
        // With no parts at all the loop never runs and allEmpty stays true, so the result is "".
        for (String part : parts) allEmpty &= TextUtils.isEmpty(part);
        if (allEmpty) return "";
        // Any % makes style a format string; nulls become "", so ("%s/%s", "a", null) gives "a/",
        // and a style with more specifiers than parts throws MissingFormatArgumentException.
        if (style != null && style.contains("%")) {
            Object[] args = new Object[parts.length];
            for (int i = 0; i < parts.length; i++) args[i] = parts[i] == null ? "" : parts[i];
            return String.format(style, args);
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) continue;
            // The separator goes only between kept parts: (" | ", "a", "", "b") gives "a | b".
            if (sb.length() > 0) sb.append(style);
            sb.append(part);
        }
        return sb.toString();
    }

    public static String listToString(List<String> list) {
        // Joins with commas and no spaces; an empty list gives "".
        return list == null ? "" : TextUtils.join(",", list);
    }

    /** Counts of ten thousand and more as "1.2w". */
    public static String numberToW(long count) {
        if (count < 10000) return String.valueOf(count);
        // ROUND_DOWN truncates instead of rounding, so 19999 gives "1.9w", and stripTrailingZeros
        // drops a .0, so 20000 gives "2w".
        return new BigDecimal(count).divide(new BigDecimal(10000), 1, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + "w";
    }

    /** Counts of a thousand and more as "1.2k". */
    public static String formatCount(long count) {
        if (count < 1000) return String.valueOf(count);
        // Truncates in thousands the same way: 1999 gives "1.9k" and 1000 gives "1k".
        return new BigDecimal(count).divide(new BigDecimal(1000), 1, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + "k";
    }

    /** Fen to yuan without trailing zeros: "1050" gives "10.5", "1000" gives "10". */
    public static String getNormalMoney(String fen) {
        BigDecimal value = toDecimal(fen);
        if (value == null) return "0";
        // Rounds half up to two places before trimming, so "5" gives "0.05" and "0.5" gives
        // "0.01"; input that does not parse gives "0".
        return value.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    public static String getNormalMoney(long fen) {
        return getNormalMoney(String.valueOf(fen));
    }

    public static String getNormalMoney(double fen) {
        // BigDecimal.valueOf uses the double's shortest decimal text, so 1050.0 arrives as
        // "1050.0" and not as a long binary expansion.
        return getNormalMoney(BigDecimal.valueOf(fen).toPlainString());
    }

    /** Fen to yuan with two decimals: "1000" gives "10.00". */
    public static String getShowZeroMoney(String fen) {
        BigDecimal value = toDecimal(fen);
        if (value == null) return "0.00";
        // Keeps scale 2 without trimming: "5" gives "0.05", and bad input gives "0.00".
        return value.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** Yuan to fen: "10.5" gives "1050". */
    public static String getFormatFenMoney(String yuan) {
        BigDecimal value = toDecimal(yuan);
        if (value == null) return "0";
        // Rounds half up to whole fen: "10.005" times 100 is 1000.500, which gives "1001".
        return value.multiply(new BigDecimal(100)).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static BigDecimal toDecimal(String s) {
        // The trim comes after the empty check, so a blank string like "  " gets past it, fails in
        // the constructor and still returns null.
        if (TextUtils.isEmpty(s)) return null;
        try {
            return new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A dose such as 2.0 as "2", 2.5 as "2.5"; text that is no number (e.g. 适量) comes back as it is. */
    public static String doubleTrans(Object value) {
        if (value == null) return "";
        BigDecimal d = toDecimal(String.valueOf(value));
        // toPlainString keeps 1000.0 as "1000" instead of the "1E+3" that stripTrailingZeros alone
        // would print.
        return d == null ? String.valueOf(value) : d.stripTrailingZeros().toPlainString();
    }

    /** value in the DecimalFormat pattern (e.g. "0.0"); without a pattern, as doubleTrans. */
    public static String doubleParseToString(double value, String pattern) {
        if (TextUtils.isEmpty(pattern)) return doubleTrans(value);
        // DecimalFormat takes its symbols from the default locale, so some locales print a comma
        // as the decimal mark.
        return new DecimalFormat(pattern).format(value);
    }

    /** value with one decimal place: 12.345 gives "12.3". */
    public static String showOneZero(double value) {
        // DecimalFormat rounds HALF_EVEN by default, so 0.25 gives "0.2" while 0.75 gives "0.8".
        return new DecimalFormat("0.0").format(value);
    }

    /** The first maxBytes bytes of text in the charset, never cutting a character in two. */
    public static String getSubString(String text, int maxBytes, String charset) throws UnsupportedEncodingException {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        int bytes = 0;
        // Steps by code point, so a surrogate pair such as an emoji is measured and kept or
        // dropped as a whole.
        for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
            String c = text.substring(i, text.offsetByCodePoints(i, 1));
            bytes += c.getBytes(charset).length;
            // Stops at the first character that would go over the limit: in UTF-8 with maxBytes 4,
            // "ab中" (1 + 1 + 3 bytes) gives "ab"; a maxBytes of 0 or less gives "".
            if (bytes > maxBytes) break;
            sb.append(c);
        }
        return sb.toString();
    }

    /** text cut to length characters, with "..." when it was longer. */
    public static String getLengthString(String text, int length) {
        if (text == null) return "";
        // The three dots come on top of length, so "abcdef" cut to 4 gives "abcd...".
        return text.length() <= length ? text : text.substring(0, length) + "...";
    }

    public static int parseInt(String s) {
        try {
            // Surrounding spaces are trimmed; "1.5" or a value outside the int range fails to
            // parse and gives 0, the same as blank input.
            return TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLong(String s) {
        try {
            return TextUtils.isEmpty(s) ? 0L : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static double parseDouble(String s) {
        try {
            // Double.parseDouble also accepts forms such as "1e3" and "NaN", which come back as
            // numbers, not as 0.
            return TextUtils.isEmpty(s) ? 0d : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static float parseFloat(String s) {
        try {
            return TextUtils.isEmpty(s) ? 0f : Float.parseFloat(s.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
