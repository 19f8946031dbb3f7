package com.bellalia.patientcircle.utils;

public class TimeUtils extends com.bellalia.common.utils.TimeUtils {

    /** A span of milliseconds as hours and minutes, e.g. "1小时5分". */
    public static String getLeftHourMini(long millis) {
        long minutes = millis / (60 * 1000L);
        return (minutes / 60) + "小时" + (minutes % 60) + "分";
    }
}
