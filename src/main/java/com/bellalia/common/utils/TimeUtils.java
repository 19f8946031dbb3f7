package com.bellalia.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting. The prefix of each name tells its pattern (the *_format fields);
 * "long" methods take epoch milliseconds unless they say seconds.
 */
public class TimeUtils {

    public static final SimpleDateFormat s_format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    public static final SimpleDateFormat a_format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat a_format1 = new SimpleDateFormat("MM月dd日", Locale.CHINA);
    public static final SimpleDateFormat a_format_week = new SimpleDateFormat("MM月dd日 EEEE", Locale.CHINA);
    public static final SimpleDateFormat c_format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    public static final SimpleDateFormat d_format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    public static final SimpleDateFormat f_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    public static final SimpleDateFormat china_format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    public static final SimpleDateFormat gg_format = new SimpleDateFormat("HH:mm", Locale.CHINA);
    private static final SimpleDateFormat all_element_format = new SimpleDateFormat("yyyy-MM-dd a hh:mm", Locale.CHINA);

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    private static long parse(SimpleDateFormat format, String text) {
        if (TextUtils.isEmpty(text)) return 0;
        try {
            synchronized (format) {
                return format.parse(text.trim()).getTime();
            }
        } catch (ParseException e) {
            return 0;
        }
    }

    private static long toLong(String time) {
        try {
            return TextUtils.isEmpty(time) ? 0 : Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- fixed patterns ----

    /** yyyy-MM-dd */
    public static String s_long_2_str(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String s_long_2_str(String time) {
        return s_long_2_str(toLong(time));
    }

    /** yyyy-MM-dd to milliseconds; 0 when the text is no such date. */
    public static long s_str_2_long(String text) {
        return parse(s_format, text);
    }

    public static String getSimpleDate(long time) {
        return s_long_2_str(time);
    }

    public static String getTimeDay3(long time) {
        return s_long_2_str(time);
    }

    public static String getTimeStampNoClock(long time) {
        return s_long_2_str(time);
    }

    public static String getTimeStampNoClock(String time) {
        return s_long_2_str(toLong(time));
    }

    /** yyyy-MM-dd HH:mm */
    public static String a1_long_2_str(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String a_long_3_str(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String c_long_2_str(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String f_long_3_str(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String getDateTimeToMIN(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String f_long_2_str(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String getDateTime1(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** yyyy.MM.dd */
    public static String d_long_2_str_d(long time) {
        return format("yyyy.MM.dd", time);
    }

    /** yyyy年MM月dd日 */
    public static String china_long_2_str(long time) {
        return format("yyyy年MM月dd日", time);
    }

    public static String g_long_3_str(long time) {
        return format("yyyy年MM月dd日", time);
    }

    /** yyyy年MM月dd日 to milliseconds; 0 when the text is no such date. */
    public static long china_2_long(String text) {
        return parse(china_format, text);
    }

    /** MM月dd日 HH:mm */
    public static String china_s_long_2_str(long time) {
        return format("MM月dd日 HH:mm", time);
    }

    public static String gg_long_3_str(long time) {
        return format("MM月dd日 HH:mm", time);
    }

    /** MM月dd日 */
    public static String timestamp_2_md(long time) {
        return format("MM月dd日", time);
    }

    /** MM月dd日 星期X */
    public static String getMDAndWeek(long time) {
        return format("MM月dd日 EEEE", time);
    }

    /** MM-dd */
    public static String md_long_2_str(long time) {
        return format("MM-dd", time);
    }

    /** MM-dd HH:mm */
    public static String mdhm_long_3_str(long time) {
        return format("MM-dd HH:mm", time);
    }

    /** MM/dd */
    public static String mm_dd_long_2_str(long time) {
        return format("MM/dd", time);
    }

    /** yyyy-MM */
    public static String ym_long_2_str(long time) {
        return format("yyyy-MM", time);
    }

    /** yyyy年MM月 */
    public static String ym_china_long_2_str(long time) {
        return format("yyyy年MM月", time);
    }

    /** "yyyy-MM-dd 上午 hh:mm", the form the time pickers write. */
    public static String all_element_long_2_str(long time) {
        return format("yyyy-MM-dd a hh:mm", time);
    }

    public static long all_element_str_2_long(String text) {
        return parse(all_element_format, text);
    }

    // ---- durations ----

    /** Seconds as mm:ss. */
    public static String formatTime(long seconds) {
        if (seconds < 0) seconds = 0;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Milliseconds as HH:mm:ss, or mm:ss under an hour. */
    public static String getDuration(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /** Time from start to now as "X天X小时X分钟", leaving out leading zero parts. */
    public static String getTimeInterval(long now, long start) {
        long diff = Math.max(0, now - start);
        long d = diff / DAY, h = diff % DAY / HOUR, m = diff % HOUR / MINUTE;
        StringBuilder sb = new StringBuilder();
        if (d > 0) sb.append(d).append("天");
        if (d > 0 || h > 0) sb.append(h).append("小时");
        sb.append(m).append("分钟");
        return sb.toString();
    }

    // ---- now ----

    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /** The part of the day: 早上, 上午, 中午, 下午 or 晚上. */
    public static String getCurrentTimeStr() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 9 && hour >= 5) return "早上";
        if (hour >= 9 && hour < 11) return "上午";
        if (hour >= 11 && hour < 13) return "中午";
        if (hour >= 13 && hour < 18) return "下午";
        return "晚上";
    }

    /** "HH:mm" to 上午 (before 12), 下午 (before 18) or 晚上. */
    public static String changeTimeToPeriod(String hhmm) {
        int hour;
        try {
            hour = Integer.parseInt(hhmm.trim().split(":")[0]);
        } catch (Exception e) {
            return hhmm;
        }
        if (hour < 12) return "上午";
        if (hour < 18) return "下午";
        return "晚上";
    }

    // ---- relative ----

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Today "HH:mm", yesterday "昨天 HH:mm", this year "MM-dd HH:mm", else "yyyy-MM-dd HH:mm". */
    public static String a_chat_time_format(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (sameDay(now, then)) return format("HH:mm", time);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, then)) return "昨天 " + format("HH:mm", time);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) return format("MM-dd HH:mm", time);
        return format("yyyy-MM-dd HH:mm", time);
    }

    /** Today "HH:mm", yesterday "昨天", this year "MM-dd", else "yyyy-MM-dd" (list rows). */
    public static String getTimeState(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (sameDay(now, then)) return format("HH:mm", time);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(yesterday, then)) return "昨天";
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) return format("MM-dd", time);
        return format("yyyy-MM-dd", time);
    }

    public static String getTimeStateForCircle(long time) {
        return getTimeState(time);
    }

    public static String getChatGroupTimeStr(long time) {
        return getTimeState(time);
    }

    /** 刚刚, N分钟前, N小时前, 昨天 HH:mm, then a date (comments and notices). */
    public static String getMsgTimeStr(long time) {
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) return "刚刚";
        if (diff < HOUR) return diff / MINUTE + "分钟前";
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (sameDay(now, then)) return diff / HOUR + "小时前";
        return a_chat_time_format(time);
    }

    public static String mutual_wechat_comment_str(long time) {
        return getMsgTimeStr(time);
    }

    /** Seconds since the epoch, as getTimeState. */
    public static String sk_time_long_to_chat_time_str(long seconds) {
        return getTimeState(seconds * 1000);
    }

    /** Seconds since the epoch, as a_chat_time_format. */
    public static String sk_time_long_to_true_time_str(long seconds) {
        return a_chat_time_format(seconds * 1000);
    }

    /** Seconds since the epoch, as getMsgTimeStr. */
    public static String getFriendlyTimeDesc(Context context, long seconds) {
        return getMsgTimeStr(seconds * 1000);
    }
}
