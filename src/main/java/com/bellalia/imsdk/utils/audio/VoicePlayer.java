/*
 * Plays one audio source at a time on a MediaPlayer. play stops and frees any earlier player, then
 * prepares the new one synchronously and starts it. A ticker on the main thread then reports the
 * whole seconds played, once a second, until playback ends. Completion, a player error and a
 * failure during setup all end in release, which cancels the ticker and drops the player, so a
 * later stop does nothing.
 */
package com.bellalia.imsdk.utils.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays a voice message (a file or an address), telling the seconds played.
 */
public class VoicePlayer {

    public interface OnMediaStateChange {
        void onFinishPlay(MediaPlayer mediaPlayer);

        void onSecondsChange(int seconds);

        void onErrorPlay();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private OnMediaStateChange listener;
    private int streamType = AudioManager.STREAM_MUSIC;

    /**
     * Reschedules itself only while the player is playing, so it ends on its own after a pause or
     * at the end. Positions are truncated: 2500 ms reports 2.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                if (listener != null) {
                    listener.onSecondsChange(player.getCurrentPosition() / 1000);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void setOnMediaStateChangeListener(OnMediaStateChange listener) {
        this.listener = listener;
    }

    /** STREAM_VOICE_CALL plays through the earpiece. */
    public void setStreamType(int streamType) {
        // Read only when play builds a player, so a change affects the next play, not the one
        // already running.
        this.streamType = streamType;
    }

    public void play(String path) {
        stop();
        player = new MediaPlayer();
        try {
            player.setAudioStreamType(streamType);
            player.setDataSource(path);
            // The listener gets the player before release, so it can still read it inside
            // onFinishPlay.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    handler.removeCallbacks(ticker);
                    if (listener != null) {
                        listener.onFinishPlay(mp);
                    }
                    release();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    release();
                    if (listener != null) {
                        listener.onErrorPlay();
                    }
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            // prepare blocks the calling thread until the source is ready to play.
            player.prepare();
            player.start();
            handler.post(ticker);
        } catch (Exception e) {
            e.printStackTrace();
            release();
            if (listener != null) {
                listener.onErrorPlay();
            }
        }
    }

    public void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            release();
        }
    }

    private void release() {
        handler.removeCallbacks(ticker);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
