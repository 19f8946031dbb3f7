/*
 * Calls StartAlarm.startAlarmAgain when the broadcast arrives, but off the main thread. onReceive
 * takes a pending result with goAsync and acquires a partial wake lock. A new thread then does the
 * work, finishes the result and releases the lock, so the process and CPU stay up until the call
 * returns.
 */
package com.bellalia.patientcircle.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.bellalia.common.utils.Logger;
import com.bellalia.mediecinelibraryrealize.utils.StartAlarm;

public class AlarmInitReceiver extends BroadcastReceiver {
    private static final String TAG = "AlarmInitReceiver";


    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger.d(TAG, "boot completed");
        // Taken before the thread starts; the thread must call finish once the work is done.
        final PendingResult result = goAsync();
        final PowerManager.WakeLock wakeLock = getWakeLock(context);
        wakeLock.acquire();
        new Thread(new Runnable(){
            @Override
            public void run() {
                handleIntent(context, intent);
                result.finish();
                wakeLock.release();
            }
        }).start();

    }

    private void handleIntent(Context context, Intent intent) {
            StartAlarm.startAlarmAgain(context);
    }

    private PowerManager.WakeLock getWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AlarmWakeLock");
    }

}
