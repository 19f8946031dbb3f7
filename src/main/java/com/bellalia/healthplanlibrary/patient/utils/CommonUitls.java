package com.bellalia.healthplanlibrary.patient.utils;

import com.bellalia.common.diseasetag.bean.DiseaseType;
import com.bellalia.healthplanlibrary.patient.http.bean.Suggestlist;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the patient side: image options and the picked attentions (shared with the doctor
 * side), the drug lists, and the date texts of the drug box.
 */
public class CommonUitls {

    /** The day as shown on the drug box, e.g. "2026年12月16日". */
    private static final String TODAY_CHINA = "yyyy年MM月dd日";
    /** The day as the server takes it, e.g. "20261216". */
    private static final String YMD = "yyyyMMdd";
    /** A reminder time as the server sends it, e.g. "202612160830". */
    private static final String YMDHM = "yyyyMMddHHmm";

    public static DisplayImageOptions getOptions() {
        return com.bellalia.healthplanlibrary.doctor.utils.CommonUitls.getOptions();
    }

    public static DisplayImageOptions getPlanOptions() {
        return com.bellalia.healthplanlibrary.doctor.utils.CommonUitls.getPlanOptions();
    }

    public static HashSet<DiseaseType> getSelectAttention(String type) {
        return com.bellalia.healthplanlibrary.doctor.utils.CommonUitls.getSelectAttention(type);
    }

    public static HashSet<DiseaseType> addSelectAttention(DiseaseType type, String etName) {
        return com.bellalia.healthplanlibrary.doctor.utils.CommonUitls.addSelectAttention(type, etName);
    }

    public static void clearSelectAttention(String type) {
        com.bellalia.healthplanlibrary.doctor.utils.CommonUitls.clearSelectAttention(type);
    }

    /** The suggested drugs of a care plan, without empty entries. */
    public static List<Suggestlist> getDrugList(List<Suggestlist> list) {
        List<Suggestlist> drugs = new ArrayList<>();
        if (list != null) {
            for (Suggestlist item : list) {
                if (item != null) {
                    drugs.add(item);
                }
            }
        }
        return drugs;
    }

    /** The suggested drugs of an order, without empty entries. */
    public static List<Suggestlist> getOderDrugList(List<Suggestlist> list) {
        return getDrugList(list);
    }

    public static String getFormatToday(long time) {
        return format(TODAY_CHINA, time);
    }

    public static String getFormatYMD(long time) {
        return format(YMD, time);
    }

    /** The day of month with its sign, e.g. "16日", to complete a "yyyy年MM月" text. */
    public static String getDayOfMonth(long time) {
        return format("dd日", time);
    }

    /** Reads a "yyyy年MM月dd日" text; the current time when it can't be read. */
    public static long parseTodayChina(String text) {
        try {
            return new SimpleDateFormat(TODAY_CHINA, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return System.currentTimeMillis();
        }
    }

    public static String getFirstDayOfMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format(YMD, calendar.getTimeInMillis());
    }

    public static String getLastDayOfMonth(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(YMD, calendar.getTimeInMillis());
    }

    /** Midnight at the start of the day of time. */
    public static long getTodayZero(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The clock time "HH:mm" of a "yyyyMMddHHmm" text; the text itself when it can't be read. */
    public static String parseYMDHMToTime(String ymdhm) {
        try {
            Date date = new SimpleDateFormat(YMDHM, Locale.CHINA).parse(ymdhm);
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        } catch (ParseException e) {
            return ymdhm;
        }
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
