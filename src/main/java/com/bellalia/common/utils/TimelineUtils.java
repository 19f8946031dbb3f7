package com.bellalia.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times on timelines (comments, records). */
public class TimelineUtils {

    public static final String YEAR_MONTH_FORMAT = "yyyy年MM月";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String formatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** text in the pattern back to milliseconds; 0 when it does not parse. */
    public static long getTimeMillis(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** 刚刚, N分钟前, N小时前, N天前 within a week, then "yyyy-MM-dd". */
    public static String formatTimeCommon(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) return "刚刚";
        if (diff < HOUR) return diff / MINUTE + "分钟前";
        if (diff < DAY) return diff / HOUR + "小时前";
        if (diff < 7 * DAY) return diff / DAY + "天前";
        return formatTime(time, "yyyy-MM-dd");
    }

    /** As formatTimeCommon, but this year's dates as "MM-dd". */
    public static String formatTimeCommon2(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < 7 * DAY) return formatTimeCommon(time);
        String year = formatTime(time, "yyyy");
        return year.equals(formatTime(System.currentTimeMillis(), "yyyy")) ? formatTime(time, "MM-dd") : formatTime(time, "yyyy-MM-dd");
    }
}
