/*
 * Checks how a drug reminder's alarm is scheduled. AlarmBusiness.setAlarm puts the next ring on
 * the AlarmManager, and TimeUtils.getNextRingTime works that ring out from the reminder's begin
 * date, its number of days, its period in days and the alarm's hour and minute. The alarm helper
 * builds an 8:30 reminder begun some days ago, and the at helper builds a local time some days
 * from today, so expected and computed times can be compared to the millisecond. It runs under
 * Robolectric so the shadow AlarmManager can be read back.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.mediecinelibraryrealize.utils.TimeUtils;
import com.bellalia.patientcircle.db.entity.DrugRemind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AlarmBusinessTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

    /**
     * The begin date is written as yyyy-MM-dd with Locale.US so its digits stay ASCII; days goes
     * into repeatDayIndex and every into repeatPeriodIndex, which these tests treat as how many
     * days the reminder lasts and the step between ring days.
     */
    private static Alarm alarm(int daysAgo, int days, int every) {
        Alarm alarm = new Alarm();
        alarm.hour = 8;
        alarm.minute = 30;
        alarm.drugRemind = new DrugRemind();
        Calendar begin = Calendar.getInstance();
        begin.add(Calendar.DAY_OF_MONTH, -daysAgo);
        alarm.drugRemind.begindata = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(begin.getTime());
        alarm.drugRemind.repeatDayIndex = days;
        alarm.drugRemind.repeatPeriodIndex = every;
        return alarm;
    }

    /**
     * Seconds and milliseconds are zeroed so the result can equal a computed ring time exactly.
     */
    private static long at(int daysFromToday, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void aReminderIsSetOnTheAlarmManagerForItsNextRingAndGoesToTheReceiver() {
        Alarm alarm = alarm(0, 7, 1);
        AlarmBusiness.setAlarm(context, alarm);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarmManager).peekNextScheduledAlarm();
        // The expected trigger comes from the same call at the current time, so the test holds
        // whether or not 8:30 today has already passed.
        long expected = TimeUtils.getNextRingTime(alarm, System.currentTimeMillis());
        assertEquals(expected, next.getTriggerAtMs());
        // The PendingIntent's saved Intent shows the ring is addressed to AlarmBusiness.RECEIVER
        // with ACTION_RING.
        Intent sent = shadowOf(next.operation).getSavedIntent();
        assertEquals(AlarmBusiness.RECEIVER, sent.getComponent().getClassName());
        assertEquals(AlarmBusiness.ACTION_RING, sent.getAction());
    }

    @Test
    public void aReminderThatRingsNoMoreIsNotSet() {
        // Begun ten days ago and lasting three days, its last ring is long past, so nothing is
        // scheduled.
        Alarm alarm = alarm(10, 3, 1);
        AlarmBusiness.setAlarm(context, alarm);
        assertNull(shadowOf(alarmManager).peekNextScheduledAlarm());
    }

    @Test
    public void theNextRingSkipsDaysOffThePeriodAndTimesAlreadyPast() {
        // begun yesterday, every other day for five days: rings yesterday, tomorrow, the day after next
        Alarm alarm = alarm(1, 5, 2);
        // Ring days are yesterday (day 0) and tomorrow (day 2); today is day 1, off the period, so
        // from 7:00 today the next ring is tomorrow at 8:30.
        assertEquals(at(1, 8, 30), TimeUtils.getNextRingTime(alarm, at(0, 7, 0)));
        // begun today, daily: before 8:30 it is today's ring, after it tomorrow's
        Alarm daily = alarm(0, 5, 1);
        assertEquals(at(0, 8, 30), TimeUtils.getNextRingTime(daily, at(0, 8, 0)));
        assertEquals(at(1, 8, 30), TimeUtils.getNextRingTime(daily, at(0, 9, 0)));
        // the last day's ring is the last one
        assertEquals(-1, TimeUtils.getNextRingTime(daily, at(4, 9, 0)));
    }
}
