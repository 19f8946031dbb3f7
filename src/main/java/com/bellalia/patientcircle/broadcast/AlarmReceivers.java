/*
 * Handles a fired medication alarm on a worker thread, and either opens the alarm screen directly
 * or posts a high-importance notification. onReceive records whether the broadcast is ordered,
 * then starts a showNotifactionThread that runs handleIntent and always finishes the goAsync
 * result. handleIntent matches the intent's Alarm to the stored record by creation time. It stops
 * on a missing record, reminding turned off, another user's alarm, no session, expiry, a dose
 * within 23 hours, or a gap of ten minutes or more from the alarm time; a five-minute repeat skips
 * that last check. showNotification starts PlayMusicService and, when it notifies, saves the ring
 * count and time.
 */
package com.bellalia.patientcircle.broadcast;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bellalia.common.utils.DeviceInfoUtil;
import com.bellalia.medicine.common.utils.Alarm;
import com.bellalia.medicine.config.UserInfo;
import com.bellalia.mediecinelibraryrealize.activity.TimeDetailNotifactionActivity;
import com.bellalia.mediecinelibraryrealize.entity.AlarmBusiness;
import com.bellalia.mediecinelibraryrealize.entity.AlarmDao;
import com.bellalia.mediecinelibraryrealize.utils.AlarmUtil;
import com.bellalia.mediecinelibraryrealize.utils.TimeUtils;
import com.bellalia.patientcircle.R;
import com.bellalia.patientcircle.service.PlayMusicService;
import com.bellalia.patientcircle.ui.me.AlarmDialogActivity;

import java.util.List;

public class AlarmReceivers extends BroadcastReceiver {
    private static final String TAG = "AlarmReceivers";
    /**
     * Ten minutes in ms (600,000): the widest gap between now and the alarm's hour and minute that
     * still rings.
     */
    private static final int ALERT_TIMEOUT = 10 * 60 * 1000;
    /**
     * The same id names the channel created in showNotification and the channel given to the
     * builder.
     */
    private static final String CHANNEL_ID = "alarm_reminder";
    // Read in onReceive: once goAsync has taken the result, isOrderedBroadcast no longer tells.
    private boolean ordered;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Each broadcast is handled on its own thread, named by the current time in ms. goAsync keeps
        // the broadcast pending until that thread finishes it.
        ordered = isOrderedBroadcast();
        new showNotifactionThread(System.currentTimeMillis() + "", context, intent, goAsync()).start();
    }

    /**
     * synchronized makes worker threads of the same receiver object run these checks one at a
     * time.
     */
    private synchronized void handleIntent(Context context, Intent intent, PendingResult result) {
        Bundle bundle = intent.getBundleExtra("alarm");
        // A non-empty "fiveminutes" extra marks a repeat reminder, which lifts the ten-minute
        // limit below.
        String fiveminutesFrequency = intent.getStringExtra("fiveminutes");
        Alarm alarm = bundle != null ? (Alarm) bundle.getSerializable("alarm") : null;
        //没有这个闹钟
        if (alarm == null || alarm.drugRemind == null) {
            abort(result);
            return;
        }
        Alarm newAlarm = null;
        List<Alarm> alarms = null;
        try {
            // The rest works on a deep copy; showNotification later bumps times and ringTime on
            // this copy and saves it.
            newAlarm = (Alarm) alarm.deepCopy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //去数据库查找有没有这个闹钟
        try {
            // A query failure is swallowed and treated like no match.
            alarms = AlarmDao.getInstance(context).queryByCreateTime(newAlarm);
        } catch (Exception e) {
        }
        //没有这个闹钟
        if (alarms == null || alarms.size() == 0) {
            abort(result);
            return;
        }
        //数据库里的闹钟
        Alarm savedAlarm = alarms.get(0);
        if (savedAlarm.drugRemind == null
                || (savedAlarm.drugRemind != null && !savedAlarm.drugRemind.isRemind)
                || (newAlarm.drugRemind != null && !newAlarm.drugRemind.isRemind)) {
            abort(result);
            return;
        }
        // Only alarms with no owner or owned by the logged-in user go on, and only while a session
        // string exists; other cases return here.
        if (TextUtils.isEmpty(savedAlarm.drugRemind.ownerUserId) || savedAlarm.drugRemind.ownerUserId.equals(UserInfo.getInstance(context).getId())) {
            String session = UserInfo.getInstance(context).getSesstion();
            if (TextUtils.isEmpty(session))
                return;
        } else {
            return;
        }
        if (savedAlarm.drugRemind != null && newAlarm.drugRemind != null) {
            //闹钟超过设定时间
            if (TimeUtils.isAlarmExpired(savedAlarm)) {
                AlarmBusiness.cancelAlarm(context, savedAlarm);
                abort(result);
                return;
            }
        }

        // 23 hours is 82,800,000 ms, so a dose stored 5 hours ago (18,000,000 ms) ends handling.
        if (savedAlarm.eat > 0 && System.currentTimeMillis() - savedAlarm.eat < 23 * 60 * 60 * 1000) {
            //吃过了，不在提醒
            abort(result);
            return;
        }
        // 当前时间与闹钟时间相差过大且不是五分钟重复提醒时不再提醒
        int[] currentTime = TimeUtils.parseDate2(System.currentTimeMillis());
        if (Math.abs(TimeUtils.getTime(currentTime[5], currentTime[6], newAlarm.drugRemind.begindata)
                - TimeUtils.getTime(newAlarm.hour, newAlarm.minute, newAlarm.drugRemind.begindata)) >= ALERT_TIMEOUT
                && TextUtils.isEmpty(fiveminutesFrequency)) {
            abort(result);
        } else if (TimeUtils.isAlarmShouldRing(newAlarm) || !TextUtils.isEmpty(fiveminutesFrequency)) {
            showNotification(context, newAlarm);
        }
    }

    /** Only an ordered broadcast can be aborted; the alarm's own broadcast is not ordered. */
    private void abort(PendingResult result) {
        if (ordered) {
            result.abortBroadcast();
        }
    }

    private void showNotification(Context context, Alarm alarm) {
        Intent intent2 = new Intent(context, PlayMusicService.class);// 启动闹钟音乐服务
        Bundle bb = new Bundle();
        bb.putSerializable("alarm", alarm);
        // The alarm reaches PlayMusicService wrapped in a Bundle under "alarm", the same shape
        // this receiver reads.
        intent2.putExtra("alarm", bb);
        context.startService(intent2);
        Intent notifIntent = new Intent(context, TimeDetailNotifactionActivity.class);
        notifIntent.putExtra("alarm", alarm);
        notifIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Class<?> cls = AlarmDialogActivity.class;
        boolean isContrainsMediecine = false;
        String activityName = getCurrentActivity(context);
        String pkgName = getCurrentPackageName(context);
        String currentPkgName = "" + context.getPackageName();
        // The notification path is taken when the screen is locked, or when the top activity is
        // outside both listed packages and the top task's base package does not contain this app's
        // package. With no task reported both strings are "", which contains neither name, so a
        // notification is posted. Otherwise the dialog opens at once.
        if (DeviceInfoUtil.isScreenLocked(context) || (!activityName.contains("com.bellalia.mediecinelibraryrealize") && !activityName.contains("com.bellalia.mediecinelibraryrealizedoctor") && !pkgName.contains(currentPkgName))) {
            cls = TimeDetailNotifactionActivity.class;
        } else {
            isContrainsMediecine = true;
        }
        Intent activityIntent = new Intent(context, cls);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activityIntent.putExtra("alarm", alarm);
        if (isContrainsMediecine) {
            // This path shows the dialog directly and returns, posting no notification and leaving
            // times and ringTime unchanged.
            context.startActivity(activityIntent);
            return;
        }
        // From Android 12 (the app targets 34) a PendingIntent must say whether it is mutable.
        PendingIntent pi = PendingIntent.getActivity(context, AlarmUtil.getId(alarm), activityIntent, PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists with this id leaves it as it is, so calling this
        // on every alert changes nothing after the first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "用药提醒", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setTicker(alarm.drugRemind.patientName + "的用药：" + alarm.drugRemind.drugName);
        builder.setContentTitle("玄关健康");
        builder.setContentText(alarm.drugRemind.patientName + "的用药：" + alarm.drugRemind.drugName);
        builder.setContentIntent(pi);
        builder.setWhen(System.currentTimeMillis());
        builder.setOngoing(false);
        builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setAutoCancel(true);
        // Cancelling the same id first posts the reminder afresh rather than updating an earlier
        // one.
        nm.cancel(AlarmUtil.getId(alarm));
        nm.notify(AlarmUtil.getId(alarm), builder.build());

        // Ring count and time are saved only on the notification path.
        alarm.times++;
        alarm.ringTime = System.currentTimeMillis();
        AlarmDao.getInstance(context).update(alarm);
    }

    private PowerManager.WakeLock getWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlarmWakeLock");
    }

    /**
     * Gives the class name of the top activity of the first task that getRunningTasks reports.
     */
    public String getCurrentActivity(Context pContext) {
        ActivityManager cManager = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = cManager.getRunningTasks(1);
        // No task of this app (woken by the alarm in the background): nothing is in the foreground.
        if (tasks == null || tasks.isEmpty()) return "";
        ActivityManager.RunningTaskInfo info = tasks.get(0);
        info.topActivity.getShortClassName();
        String mCurActivity = info.topActivity.getClassName(); //完整的activity类名
        info.baseActivity.getPackageName();
        return mCurActivity;
    }

    /**
     * Gives the package of the base activity of that same first task, used for the package check
     * in showNotification.
     */
    public String getCurrentPackageName(Context pContext) {
        ActivityManager cManager = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = cManager.getRunningTasks(1);
        // No task of this app (woken by the alarm in the background): nothing is in the foreground.
        if (tasks == null || tasks.isEmpty()) return "";
        ActivityManager.RunningTaskInfo info = tasks.get(0);
        info.topActivity.getShortClassName();
        info.topActivity.getClassName();
        return info.baseActivity.getPackageName();
    }

    /**
     * Returns an empty string for any context.
     */
    public static String getCurrentPkgName(Context context) {
        return "";

    }

    /**
     * Carries one broadcast's context, intent and pending result to handleIntent.
     */
    public class showNotifactionThread extends Thread {
        Context context;
        Intent data;
        PendingResult result;
        PowerManager.WakeLock wakeLock;

        showNotifactionThread(String s, Context context, Intent intent, PendingResult result) {
            super(s);
            this.data = intent;
            this.context = context;
            this.result = result;
            this.wakeLock = getWakeLock(context);
        }

        @Override
        public void run() {
            try {
                handleIntent(context, data, result);
            } finally {
                // In finally, so the pending broadcast is finished even when handleIntent throws
                // or returns early.
                result.finish();
            }
        }
    }
}
