/*
 * Plays a sound from a URI on the alarm stream through one MediaPlayer kept in a static field, so
 * every SoundPlayer instance shares it. Construction creates the player if none exists and
 * installs a listener that starts playback once asynchronous preparation ends. play resets and
 * prepares a new source, stop halts playback, and release frees the player and clears the shared
 * field so the next construction builds a fresh one.
 */
package com.bellalia.mediecinelibraryrealize.entity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

public class SoundPlayer {
    private Context mContext;
    /**
     * Shared across instances, so release through one SoundPlayer turns every other instance's
     * calls into no-ops.
     */
    public static MediaPlayer mMediaPlayer;

    public SoundPlayer(Context context) {
        this.mContext = context;
        initMediaPlayer();
    }

    private void initMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer player) {
                // Playback starts only here, after prepareAsync has finished loading the source.
                player.start();
            }
        });
    }

    public void play(Uri uri) {
        if (mMediaPlayer == null) {
            return;
        }
        // Returns the player to idle so setDataSource is allowed even while a previous sound is
        // playing or prepared.
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(mContext, uri);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (mMediaPlayer == null) {
            return;
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    public void release() {
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.release();
        // With the field null, play, stop and isPlaying return early until a new SoundPlayer is
        // constructed.
        mMediaPlayer = null;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }
}
