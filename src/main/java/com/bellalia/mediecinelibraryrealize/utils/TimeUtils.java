package com.bellalia.mediecinelibraryrealize.utils;

import android.text.TextUtils;

import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.patientcircle.db.entity.DrugRemind;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The reminder's calendar. A DrugRemind starts on its begindata (yyyy-MM-dd), or on the day its
 * alarm was made when it has none, and lasts repeatDayIndex days (0, "no repeat", is one day).
 * Within them it rings on the first day and then every repeatPeriodIndex days (0, "no repeat",
 * is the first day only; 1 is every day). Times are in the device's time zone.
 */
public class TimeUtils {

	/** Start (00:00) of the day yyyy-MM-dd, ms; today's start for no or a bad date. */
	public static long getDays(String date) {
		Calendar day = Calendar.getInstance();
		if (!TextUtils.isEmpty(date)) {
			try {
				day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
			} catch (ParseException e) {
				day = Calendar.getInstance();
			}
		}
		return startOfDay(day.getTimeInMillis());
	}

	/** hour:minute on the day yyyy-MM-dd (see getDays), ms. */
	public static long getTime(int hour, int minute, String date) {
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(getDays(date));
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, minute);
		return time.getTimeInMillis();
	}

	/**
	 * time split up: {year, month 1-12, day of month, day of week (1 Sunday - 7 Saturday),
	 * day of year, hour 0-23, minute, second}.
	 */
	public static int[] parseDate2(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
				c.get(Calendar.DAY_OF_WEEK), c.get(Calendar.DAY_OF_YEAR), c.get(Calendar.HOUR_OF_DAY),
				c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
	}

	/** Whether the reminder's last day is over. */
	public static boolean isAlarmExpired(Alarm alarm) {
		return System.currentTimeMillis() >= getEndTime(alarm);
	}

	/** Whether today is a day the alarm rings on. */
	public static boolean isAlarmShouldRing(Alarm alarm) {
		return isRingDay(alarm, startOfDay(System.currentTimeMillis()));
	}

	/**
	 * The first ring after now, ms: the alarm's hour:minute on the next ring day; -1 when the
	 * reminder rings no more.
	 */
	public static long getNextRingTime(Alarm alarm, long now) {
		long end = getEndTime(alarm);
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(Math.max(getBeginDay(alarm), startOfDay(now)));
		while (day.getTimeInMillis() < end) {
			if (isRingDay(alarm, day.getTimeInMillis())) {
				Calendar ring = (Calendar) day.clone();
				ring.set(Calendar.HOUR_OF_DAY, alarm.hour);
				ring.set(Calendar.MINUTE, alarm.minute);
				if (ring.getTimeInMillis() > now) {
					return ring.getTimeInMillis();
				}
			}
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return -1;
	}

	/** Start of the reminder's first day. */
	public static long getBeginDay(Alarm alarm) {
		DrugRemind remind = alarm.drugRemind;
		if (remind != null && !TextUtils.isEmpty(remind.begindata)) {
			return getDays(remind.begindata);
		}
		return startOfDay(alarm.createTime);
	}

	/** End (the next day's 00:00) of the reminder's last day. */
	public static long getEndTime(Alarm alarm) {
		int days = alarm.drugRemind == null ? 1 : Math.max(1, alarm.drugRemind.repeatDayIndex);
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(getBeginDay(alarm));
		end.add(Calendar.DAY_OF_MONTH, days);
		return end.getTimeInMillis();
	}

	private static boolean isRingDay(Alarm alarm, long dayStart) {
		long begin = getBeginDay(alarm);
		if (dayStart < begin || dayStart >= getEndTime(alarm)) {
			return false;
		}
		int dayIndex = daysBetween(begin, dayStart);
		int period = alarm.drugRemind == null ? 0 : alarm.drugRemind.repeatPeriodIndex;
		return period <= 0 ? dayIndex == 0 : dayIndex % period == 0;
	}

	/** Whole calendar days from the day of from to the day of to. */
	private static int daysBetween(long from, long to) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(startOfDay(from));
		long target = startOfDay(to);
		int days = 0;
		while (day.getTimeInMillis() < target) {
			day.add(Calendar.DAY_OF_MONTH, 1);
			days++;
		}
		return days;
	}

	private static long startOfDay(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
