/*
 * Decides whether a fired medication alarm should alert, and posts the reminder notification if
 * so. handleIntent takes the Alarm from the intent and reloads the stored copy by _id. It returns
 * early when either copy has reminding off, when the start date plus the repeat offset has passed
 * (the alarm is then cancelled), or when a dose was taken within 23 hours. All of this runs on the
 * calling thread inside onReceive while a partial wake lock is held.
 */
package com.bellalia.patientcircle.broadcast;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.common.utils.Logger;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.mediecinelibraryrealize.activity.TimeDetailNotifactionActivity;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.bellalia.mediecinelibraryrealize.entity.AlarmDao;
import com.bellalia.mediecinelibraryrealize.utils.AlarmUtil;
import com.bellalia.mediecinelibraryrealize.utils.TimeUtils;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.ui.me.AlarmDialogActivity;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // goAsync is taken, but handleIntent runs synchronously here, so the result is finished
        // and the lock released only after every check and the notification are done.
        Logger.d(TAG, "the time is up");
        final PendingResult result = goAsync();
        final PowerManager.WakeLock wakeLock = getWakeLock(context);
        wakeLock.acquire();
        handleIntent(context, intent);
        result.finish();
        wakeLock.release();
    }

    private void handleIntent(Context context, Intent intent) {
        Bundle bundle = intent.getBundleExtra("alarm");
        intent.getStringExtra("alert");
        Alarm alarm = bundle!=null?(Alarm) bundle.getSerializable("alarm"):null;
        if (alarm == null || alarm.drugRemind == null)
            return;
        Alarm newAlarm=null;
        try {
            // Any database error is swallowed; newAlarm then stays null and the check below ends
            // the handling.
            newAlarm=AlarmDao.getInstance(context).queryById(alarm._id);
        } catch (Exception e) {

        }
        if (newAlarm ==null|| newAlarm.drugRemind == null){
            return;
        }
        // Either the stored copy or the intent's copy having isRemind false is enough to stop.
        if(newAlarm!=null && newAlarm.drugRemind!=null && !newAlarm.drugRemind.isRemind || alarm.drugRemind!=null&& !alarm.drugRemind.isRemind)
            return;
        //判断beginDate和endData
        if(newAlarm.drugRemind!=null && alarm.drugRemind!=null){
            // The start of begindata from TimeUtils.getDays, moved forward by repeatDayIndex whole
            // days; e.g. repeatDayIndex 2 adds 2 × 86,400,000 = 172,800,000 ms. Once that point is
            // before now, the alarm is cancelled.
            long beginTime = TimeUtils.getDays(newAlarm.drugRemind.begindata)+24L*60*60*1000*newAlarm.drugRemind.repeatDayIndex;
            long currentTime = System.currentTimeMillis();
            if (beginTime< currentTime ) {
                AlarmBusiness.cancelAlarm(context, newAlarm);
                return;
            }else{
                // The intent's copy is checked the same way only when the stored copy is still
                // current.
                long beginTime2 = TimeUtils.getDays(alarm.drugRemind.begindata)+24L*60*60*1000*alarm.drugRemind.repeatDayIndex;
                if (beginTime2< currentTime ) {
                    AlarmBusiness.cancelAlarm(context, alarm);
                    return;
                }
            }
        }
        // eat holds the time of the last dose; 23 hours is 82,800,000 ms, so a dose taken 10 hours
        // ago (36,000,000 ms) suppresses the alert.
        if(newAlarm.eat > 0 && System.currentTimeMillis() - newAlarm.eat < 23 * 60 * 60 * 1000){
            return;
        }
        if(alarm.eat > 0 && System.currentTimeMillis() - alarm.eat < 23 * 60 * 60 * 1000){
           // Here only the intent's copy saw a recent dose, so that copy is written to the
           // database before returning.
           AlarmDao.getInstance(context).update(alarm);
            return ;
        }
        showNotification(context, alarm);
    }

    private void showNotification(Context context, Alarm alarm) {
        Intent notifIntent = new Intent(context, TimeDetailNotifactionActivity.class);
        notifIntent.putExtra("alarm", alarm);
        notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping opens TimeDetailNotifactionActivity, while the full-screen intent below opens
        // AlarmDialogActivity unless the screen is locked. Both use AlarmUtil.getId as request
        // code. When the screen is locked both also target the same activity, so
        // FLAG_UPDATE_CURRENT yields one shared PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context, AlarmUtil.getId(alarm), notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Class<?> cls = AlarmDialogActivity.class;
        if(DeviceInfoUtil.isScreenLocked(context)){
            cls = TimeDetailNotifactionActivity.class;
        }
        Intent activityIntent = new Intent(context, cls);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityIntent.putExtra("alarm", alarm);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, AlarmUtil.getId(alarm), activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder=new NotificationCompat.Builder(context);
        builder.setTicker(alarm.drugRemind.patientName+"的用药："+alarm.drugRemind.drugName);
        builder.setContentTitle("玄关健康");
        builder.setContentText(alarm.drugRemind.patientName+"的用药："+alarm.drugRemind.drugName);
        builder.setContentIntent(pi);
        builder.setWhen(System.currentTimeMillis());
        builder.setOngoing(false);
        builder.setDefaults( NotificationCompat.DEFAULT_VIBRATE );
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setAutoCancel(true);
        builder.setFullScreenIntent(pendingIntent, false);
        // 播放声音
        builder.setSound(getSoundUri(context,alarm));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling the same id first drops an earlier reminder for this alarm, so the new one is
        // posted afresh.
        nm.cancel(AlarmUtil.getId(alarm));
        nm.notify(AlarmUtil.getId(alarm), builder.build());

        alarm.times ++;
    }

    /**
     * 获取铃声URI
     * @param context 上下文
     * @param alarm 闹钟对象
     * @return Uri
     */
    private Uri getSoundUri(Context context,Alarm alarm) {
        return Uri.parse("android.resource://"+ context.getPackageName() + "/raw/"+alarm.drugRemind.soundName);
    }

    private PowerManager.WakeLock getWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlarmWakeLock");
    }

}
