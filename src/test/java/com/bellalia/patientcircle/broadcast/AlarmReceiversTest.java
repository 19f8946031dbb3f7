/*
 * Stores a logged-in user, a drug reminder starting today and an alarm at the current hour and
 * minute, and has AlarmBusiness set that alarm on the AlarmManager. The test then fires the
 * scheduled PendingIntent at once instead of waiting for its time. It polls the stored alarm row
 * until the ring is counted, then checks the posted notification and the started sound service.
 */
package com.bellalia.patientcircle.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.common.utils.MedicineApplication;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.bellalia.patient.login.db.PatientUser;
import com.bellalia.patient.login.db.UserDao;
import com.bellalia.patientcircle.db.entity.DrugRemind;
import com.bellalia.patientcircle.service.PlayMusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** A stored drug reminder set on the AlarmManager rings through AlarmReceivers. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiversTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void theAlarmPostsTheDrugNotificationStartsTheSoundAndCountsTheRing() throws Exception {
        PatientUser user = new PatientUser();
        user.userId = "u1";
        user.commonUser.token = "t1";
        // The user is saved first, so a login is already stored when the alarm's receiver runs.
        UserDao.getInstance().saveUserLogin(user);

        DrugRemind remind = new DrugRemind();
        remind.patientName = "Wang";
        remind.drugName = "Aspirin";
        remind.ownerUserId = "";
        // The begin date is today's date as yyyy-MM-dd; Locale.US keeps the digits ASCII whatever
        // the default locale is.
        remind.begindata = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        remind.repeatDayIndex = 7;
        remind.repeatPeriodIndex = 1;
        MedicineApplication.callInterface.getInterfacedbDrugRemind().create(remind);
        Alarm alarm = new Alarm();
        Calendar now = Calendar.getInstance();
        alarm.hour = now.get(Calendar.HOUR_OF_DAY);
        alarm.minute = now.get(Calendar.MINUTE);
        alarm.drugRemind = remind;
        MedicineApplication.callInterface.getInterfacedbAlarm().create(alarm);

        AlarmBusiness.setAlarm(context, alarm);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Sending the operation delivers the alarm without moving any clock; with one alarm set,
        // the next scheduled alarm is the one setAlarm made.
        shadowOf(alarmManager).peekNextScheduledAlarm().operation.send();

        // the receiver works on its own thread and counts the ring in the stored row last
        Alarm stored = null;
        // The deadline is ten seconds of wall time. Each pass runs the main looper's pending work,
        // sleeps 10 ms and rereads the row by its id, and the loop stops as soon as the row shows
        // a ring.
        long end = System.currentTimeMillis() + 10000;
        while ((stored == null || stored.times == 0) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            stored = MedicineApplication.callInterface.getInterfacedbAlarm().queryForId(alarm._id);
        }
        assertEquals(1, stored.times);
        assertTrue(stored.ringTime > 0);
        Notification posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(alarm._id);
        assertNotNull("no reminder was posted", posted);
        // The text joins patientName and drugName: "Wang" and "Aspirin" give "Wang的用药：Aspirin".
        assertEquals("Wang的用药：Aspirin", shadowOf(posted).getContentText().toString());
        // The sound is a service start, so the next started service must be PlayMusicService.
        Intent sound = shadowOf(context).getNextStartedService();
        assertEquals(PlayMusicService.class.getName(), sound.getComponent().getClassName());
    }
}
