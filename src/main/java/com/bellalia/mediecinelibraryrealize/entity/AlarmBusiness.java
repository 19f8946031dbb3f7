package com.bellalia.mediecinelibraryrealize.entity;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.mediecinelibraryrealize.utils.AlarmUtil;
import com.bellalia.mediecinelibraryrealize.utils.TimeUtils;

import java.util.List;

/**
 * Puts drug reminders on the platform's AlarmManager. Each alarm has one pending ring at its next
 * ring time (see TimeUtils.getNextRingTime) and may have one five-minute snooze; both are
 * broadcast to the host app's receiver (RECEIVER) with the alarm in the "alarm" bundle.
 */
public class AlarmBusiness {

	/** The receiver that shows a reminder when its time is up; named, as it is the host app's. */
	public static final String RECEIVER = "com.bellalia.patientcircle.broadcast.AlarmReceivers";

	public static final String ACTION_RING = "com.bellalia.dgrouppatient.action.DRUG_REMIND_RING";
	public static final String ACTION_FIVE_MINUTES = "com.bellalia.dgrouppatient.action.DRUG_REMIND_FIVE_MINUTES";
	private static final long FIVE_MINUTES = 5 * 60 * 1000L;

	private static PendingIntent pendingIntent(Context context, Alarm alarm, String action) {
		Intent intent = new Intent();
		intent.setClassName(context, RECEIVER);
		intent.setAction(action);
		Bundle bundle = new Bundle();
		bundle.putSerializable("alarm", alarm);
		intent.putExtra("alarm", bundle);
		if (ACTION_FIVE_MINUTES.equals(action)) {
			intent.putExtra("fiveminutes", "1");
		}
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		return PendingIntent.getBroadcast(context, AlarmUtil.getId(alarm), intent, flags);
	}

	private static void schedule(Context context, long time, PendingIntent operation) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
			am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, operation);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, operation);
		} else {
			am.setExact(AlarmManager.RTC_WAKEUP, time, operation);
		}
	}

	/**
	 * Sets the alarm's next ring, replacing the one set before; cancels it when its reminder is
	 * off or rings no more.
	 */
	public static void setAlarm(Context context, Alarm alarm) {
		long next = TimeUtils.getNextRingTime(alarm, System.currentTimeMillis());
		if (next < 0 || (alarm.drugRemind != null && !alarm.drugRemind.isRemind)) {
			cancelAlarm(context, alarm);
			return;
		}
		schedule(context, next, pendingIntent(context, alarm, ACTION_RING));
	}

	public static void setAlarms(Context context, List<Alarm> alarms) {
		if (alarms == null) {
			return;
		}
		for (Alarm alarm : alarms) {
			setAlarm(context, alarm);
		}
	}

	public static void cancelAlarm(Context context, Alarm alarm) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent(context, alarm, ACTION_RING));
	}

	public static void cancelAlarms(Context context, List<Alarm> alarms) {
		if (alarms == null) {
			return;
		}
		for (Alarm alarm : alarms) {
			cancelAlarm(context, alarm);
		}
	}

	/** Rings the alarm again five minutes from now. */
	public static void setAlarmRepeatFive(Context context, Alarm alarm) {
		schedule(context, System.currentTimeMillis() + FIVE_MINUTES, pendingIntent(context, alarm, ACTION_FIVE_MINUTES));
	}

	/** Drops a five-minute ring set before. */
	public static void cancelFiveNotification(Context context, Alarm alarm) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent(context, alarm, ACTION_FIVE_MINUTES));
	}

	/** Takes the alarm's reminder off the notification bar and stops its ring tone. */
	public static void cancelNotification(Context context, Alarm alarm) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(AlarmUtil.getId(alarm));
		if (SoundPlayer.mMediaPlayer != null && SoundPlayer.mMediaPlayer.isPlaying()) {
			SoundPlayer.mMediaPlayer.stop();
		}
	}
}
