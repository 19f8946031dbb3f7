/*
 * Plays an alarm's ringtone. onStartCommand unpacks an Alarm from the "alarm" bundle extra. Unless
 * the shared application MediaPlayer is already playing, it plays the raw resource named by the
 * alarm's sound, whose URI getSoundUri builds. showNotification starts this service for the sound
 * and posts a drug-reminder notification that opens TimeDetailNotifactionActivity. It then records
 * the ring, saves it and reschedules the alarm through AlarmBusiness. The service is used through
 * startService only.
 */
package com.bellalia.patientcircle.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.mediecinelibraryrealize.activity.TimeDetailNotifactionActivity;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.bellalia.mediecinelibraryrealize.entity.AlarmDao;
import com.bellalia.mediecinelibraryrealize.utils.AlarmUtil;
import com.bellalia.patientcircle.DApplication;
import com.bellalia.patientcircle.R;

public class PlayMusicService extends Service {


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The intent holds a Bundle under "alarm" whose own "alarm" entry is the serialized
            // Alarm, the same packing that showNotification uses.
            Bundle bundle = intent.getBundleExtra("alarm");
            if (bundle != null) {
                Alarm alarm = (Alarm) bundle.getSerializable("alarm");
                // A busy player is left alone, so a repeated start does not restart the sound.
                if (!DApplication.getMediaPlayer().isPlaying() && !DApplication.getMediaPlayer().isPlaying()) {

                    // Any exception from play is printed and swallowed, so the start command still
                    // returns normally.
                    try {
                        DApplication.getMediaPlayer().play(getSoundUri(this, alarm));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public static Uri getSoundUri(Context context, Alarm alarm) {
        String soundName = "静音";
        if (alarm.drugRemind != null) {
            if (!TextUtils.isEmpty(alarm.drugRemind.soundName)) {
                soundName = alarm.drugRemind.soundName;
            }

        }
        return Uri.parse("android.resource://" + context.getPackageName()
                + "/raw/" + soundName);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind.
        return null;
    }

    private void showNotification(Context context, Alarm r) {
        // The sound is started first, through this same service, with the alarm packed the way
        // onStartCommand expects.
        Intent ringIntent = new Intent(context, PlayMusicService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("alarm", r);
        ringIntent.putExtra("alarm", bundle);
        context.startService(ringIntent);
        Intent alarmsetter = new Intent(context, TimeDetailNotifactionActivity.class);
        alarmsetter.putExtra("alarm", r);
        alarmsetter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent.getActivity(context, r._id, alarmsetter, PendingIntent.FLAG_UPDATE_CURRENT);


        if (DeviceInfoUtil.isScreenLocked(context)) {
        }
//        显示到通知栏
        Intent i = new Intent(context, TimeDetailNotifactionActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("alarm", r);
        // The request code comes from AlarmUtil.getId, the same id used for the notification.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with that code.
        PendingIntent contentIntent = PendingIntent.getActivity(context, AlarmUtil.getId(r), i, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Unlike getSoundUri, this path reads drugRemind without a null check, so r.drugRemind
        // must be set.
        builder.setTicker(r.drugRemind.patientName + "的用药：" + r.drugRemind.drugName)
                .setContentTitle("玄关健康")
                .setContentText(r.drugRemind.patientName + "的用药：" + r.drugRemind.drugName)
                .setContentIntent(contentIntent)
                .setWhen(System.currentTimeMillis())
                .setOngoing(false)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancel and notify share one id, so at most one notification per alarm is shown.
        nm.cancel(AlarmUtil.getId(r));
        nm.notify(AlarmUtil.getId(r), builder.build());

        // The ring is recorded: the count goes up by one and the time is set to now. The record is
        // saved, then the old schedule is cancelled and the alarm is set again from the updated
        // record.
        r.times++;
        r.ringTime = System.currentTimeMillis();
        AlarmDao.getInstance(context).update(r);
        AlarmBusiness.cancelAlarm(context, r);
        AlarmBusiness.setAlarm(context, r);
    }

}
