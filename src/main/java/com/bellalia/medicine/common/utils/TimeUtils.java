package com.bellalia.medicine.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the medicine and pay screens show them, in the device's time zone.
 */
public class TimeUtils {

	private static String format(String pattern, long time) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
	}

	/** Today as yyyy-MM-dd. */
	public static String getTimeDay() {
		return getTimeDay(System.currentTimeMillis());
	}

	/** The day of time (ms) as yyyy-MM-dd. */
	public static String getTimeDay(long time) {
		return format("yyyy-MM-dd", time);
	}

	/** Now as yyyy-MM-dd HH:mm:ss. */
	public static String getNowTime() {
		return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
	}

	/** time (ms) as yyyy-MM-dd HH:mm. */
	public static String getTimeDay6(long time) {
		return format("yyyy-MM-dd HH:mm", time);
	}

	/** time (ms) as yyyy.MM.dd. */
	public static String getTimeDay10(long time) {
		return format("yyyy.MM.dd", time);
	}
}
