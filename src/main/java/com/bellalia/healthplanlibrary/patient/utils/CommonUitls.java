package com.bellalia.healthplanlibrary.patient.utils;

import android.text.TextUtils;

import com.bellalia.common.bean.DrugResult;
import com.bellalia.common.utils.CacheManager;
import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseType;
import com.bellalia.healthplanlibrary.patient.http.bean.Suggestlist;
import com.bellalia.healthplanlibrary.patient.http.bean.Usages;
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
 * Helpers of the patient side: image options (shared with the doctor side), the picked
 * attentions, the drug lists, and the date texts of the drug box.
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

    /** The attentions picked so far and kept under the key type; empty when none. */
    @SuppressWarnings("unchecked")
    public static HashSet<DiseaseType> getSelectAttention(String type) {
        HashSet<DiseaseType> group = (HashSet<DiseaseType>) CacheManager.readObject(type);
        if (null == group) {
            group = new HashSet<>();
        }
        return group;
    }

    /**
     * Toggles an attention, matched by name, in the set kept under etName: a picked one is dropped,
     * another is added. Returns the set as it was before.
     */
    public static HashSet<DiseaseType> addSelectAttention(DiseaseType type, String etName) {
        HashSet<DiseaseType> group = getSelectAttention(etName);
        if (type == null) {
            return group;
        }
        HashSet<DiseaseType> picked = new HashSet<>();
        boolean wasPicked = false;
        for (DiseaseType item : group) {
            if (item.getName() != null && item.getName().equals(type.getName())) {
                wasPicked = true;
            } else {
                picked.add(item);
            }
        }
        if (!wasPicked) {
            picked.add(type);
        }
        CacheManager.writeObject(picked, etName);
        return group;
    }

    public static void clearSelectAttention(String type) {
        CacheManager.clearCache(type);
    }

    /** The suggested drugs of a care plan, one DrugResult each (see getDrug). */
    public static List<DrugResult> getDrugList(List<Suggestlist> list) {
        List<DrugResult> drugs = new ArrayList<>();
        if (list != null) {
            for (Suggestlist item : list) {
                if (item != null) {
                    drugs.add(getDrug(item));
                }
            }
        }
        return drugs;
    }

    /** The suggested drugs of an order, one DrugResult each. */
    public static List<DrugResult> getOderDrugList(List<Suggestlist> list) {
        return getDrugList(list);
    }

    /**
     * A suggested drug as the drug lists show it: its names, how many to take home with their unit, and
     * its first usage (how, how often, how much).
     */
    private static DrugResult getDrug(Suggestlist item) {
        DrugResult result = new DrugResult();
        result.setGeneral_name(item.getGeneral_name());
        result.setTitle(TextUtils.isEmpty(item.getTrade_name()) ? item.getGeneral_name() : item.getTrade_name());
        result.setNumber(item.getRequires_quantity());
        if (item.getDrug() != null) {
            result.setDrugId(item.getDrug().getId());
        }
        if (item.getUnit() != null) {
            result.setUnit(item.getUnit().getName());
        }
        List<Usages> usages = item.getC_drug_usage_list();
        if (usages != null && !usages.isEmpty() && usages.get(0) != null) {
            Usages usage = usages.get(0);
            result.setPatients(usage.getPatients());
            result.setTimes(usage.getTimes());
            result.setMethod(usage.getMethod());
            if (usage.getPeriod() != null) {
                result.setPeriod(usage.getPeriod().getNumber() + usage.getPeriod().getUnit());
            }
            result.setQuantity(usage.getQuantity());
        }
        return result;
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
