/*
 * Plays or stops the incoming video-call ringtone from a started service. Callers go through
 * startWork, which puts an action code in the Intent; onStartCommand then either plays the raw
 * video_call_incoming resource through the single SoundPlayer created in onCreate, or stops it.
 * Binding is not supported.
 */
package com.bellalia.agoravideo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.bellalia.common.media.SoundPlayer;

public class VChatRingService extends Service {
    public static final int ACTION_PLAY = 1;
    public static final int ACTION_STOP = 2;

    public SoundPlayer mSoundPlayer;

    @Override
    public void onCreate() {
        super.onCreate();
        mSoundPlayer = new SoundPlayer(this, 0);
    }

    private Uri getSoundUri() {
        return Uri.parse("android.resource://" + getPackageName() + "/raw/" + "video_call_incoming");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null Intent carries no action, so playback is left as it is.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // A missing extra reads as 0; any value other than ACTION_PLAY, including 0 and
        // ACTION_STOP, stops playback.
        int action = intent.getIntExtra("action", 0);
        if (action == ACTION_PLAY) {
            mSoundPlayer.play(getSoundUri());
        } else {
            mSoundPlayer.stop();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * @param context
     * @param action  1 开始 2 关闭
     */
    public static void startWork(Context context, int action) {
        Intent intent = new Intent(context, VChatRingService.class);
        intent.putExtra("action", action);
        context.startService(intent);
    }
}
