package com.bellalia.common.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern CODE4 = Pattern.compile("^\\d{4}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9_\\u4e00-\\u9fa5]{2,20}$");
    private static final Pattern USER_NAME_2 = Pattern.compile("^[A-Za-z\\u4e00-\\u9fa5·]+$");
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** True for text the server sent as missing: null, blank or "null". */
    public static boolean checkServerTextNull(String s) {
        return s == null || s.trim().isEmpty() || "null".equalsIgnoreCase(s.trim());
    }

    public static String unNullString(String s) {
        return s == null ? "" : s;
    }

    public static boolean strEquals(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    public static boolean isFourIdentifyingCode(String s) {
        return s != null && CODE4.matcher(s).matches();
    }

    /** 6 to 16 letters or digits. */
    public static boolean isPassWord(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    /** 2 to 20 Chinese characters, letters, digits or underscores. */
    public static boolean isUserName(String s) {
        return s != null && USER_NAME.matcher(s).matches();
    }

    /** Chinese characters and letters only (a real name, "·" allowed). */
    public static boolean isUserName_2(String s) {
        return s != null && USER_NAME_2.matcher(s).matches();
    }

    /** Length with each Chinese (non-ASCII) character counted as 2. */
    public static int getStrlength(String s) {
        if (s == null) return 0;
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            length += s.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    /** Age at now of a birthday (both in ms): "N岁", "N个月" under a year, "N天" under a month; null for a birthday after now. */
    public static String getAgeStr(long birthday, long now) {
        if (birthday > now) return null;
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(birthday);
        Calendar n = Calendar.getInstance();
        n.setTimeInMillis(now);
        int months = (n.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12 + n.get(Calendar.MONTH) - b.get(Calendar.MONTH);
        if (n.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) months--;
        if (months >= 12) return months / 12 + "岁";
        if (months >= 1) return months + "个月";
        return Math.max(1, (now - birthday) / (24 * 3600 * 1000L)) + "天";
    }

    /** Digits grouped by thousands: "1234567.5" gives "1,234,567.5". */
    public static String formatDataForThree(String number) {
        try {
            return new DecimalFormat(",##0.##").format(new BigDecimal(number.trim()));
        } catch (Exception e) {
            return number;
        }
    }

    public static String getMimeType(String suffix) {
        if (suffix == null) return "*/*";
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.toLowerCase().replace(".", ""));
        return mime == null ? "*/*" : mime;
    }

    /** Days of the week as 1 (Monday) to 7, comma separated, to "周一、周三". */
    public static String getWeekString(String days) {
        if (TextUtils.isEmpty(days)) return "";
        StringBuilder sb = new StringBuilder();
        for (String d : days.split(",")) {
            int i;
            try {
                i = Integer.parseInt(d.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            if (i < 1 || i > 7) continue;
            if (sb.length() > 0) sb.append("、");
            sb.append(WEEK[i - 1]);
        }
        return sb.toString();
    }

    /** HTML entities in server text to the characters they stand for. */
    public static String replaceSpecialChar(String s) {
        if (s == null) return "";
        return s.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }

    public static String s_long_2_str(long time) {
        return TimeUtils.s_long_2_str(time);
    }

    public static String spliceString(List<String> list) {
        return list == null ? "" : TextUtils.join(",", list);
    }

    /** A stored image's address without its thumbnail processing (the part from '?'). */
    public static String thumbnailUrl2originalUrl(String url) {
        if (url == null || !url.startsWith("http")) return url;
        int q = url.indexOf('?');
        return q < 0 ? url : url.substring(0, q);
    }
}
