/*
 * Holds at most one MediaRecorder at a time; a non-null recorder means a take is running.
 * startRecord writes a timestamp-named AMR file in ImSdk's voices folder. It also starts a
 * main-looper ticker that reports amplitude every 100 ms and each new whole second. stop keeps the
 * file and cancel deletes it, and both stop the ticker and free the recorder through release. A
 * single listener hears each outcome.
 */
package com.bellalia.imsdk.utils.audio;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.bellalia.imsdk.ImSdk;

import java.io.File;

/**
 * Records voice messages (AMR) into the voices folder, reporting volume and elapsed seconds.
 */
public class RecordManager {

    private static final long TICK = 100;
    private static RecordManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private RecordStateListener listener;
    private String file;
    private long startTime;
    private int lastSecond;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once release has cleared the recorder, in case a tick was already
            // queued.
            if (recorder == null) {
                return;
            }
            if (listener != null) {
                listener.onRecordVolumeChange(recorder.getMaxAmplitude());
                int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
                // Whole seconds since start, reported only when the value changes: ticks at 900 ms
                // and 1,000 ms give 0 and then 1.
                if (seconds != lastSecond) {
                    lastSecond = seconds;
                    listener.onRecordTimeChange(seconds);
                }
            }
            handler.postDelayed(this, TICK);
        }
    };

    public static synchronized RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    public void setVoiceVolumeListener(RecordStateListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return recorder != null;
    }

    public void startRecord() {
        // A second start while recording is ignored and sends no callbacks.
        if (recorder != null) {
            return;
        }
        if (listener != null) {
            listener.onRecordStarting();
        }
        File dir = new File(ImSdk.getInstance().mVoicesDir);
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // After a failed setup, the recorder is freed and the partial file removed before
            // onRecordError is called.
            release();
            new File(file).delete();
            if (listener != null) {
                listener.onRecordError();
            }
            return;
        }
        startTime = System.currentTimeMillis();
        // Starting from 0 means second 0 is never reported; the first time change sent is 1.
        lastSecond = 0;
        if (listener != null) {
            listener.onRecordStart();
        }
        handler.post(ticker);
    }

    /** Ends the recording and hands over its file. */
    public void stop() {
        if (recorder == null) {
            return;
        }
        boolean ok = true;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured, and
            // that case becomes onRecordTooShoot.
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before any audio was taken
            ok = false;
        }
        // release runs before the listener is called, so a callback that starts a new take finds
        // recorder already null.
        release();
        if (listener != null) {
            if (ok) {
                listener.onRecordFinish(file);
            } else {
                new File(file).delete();
                listener.onRecordTooShoot();
            }
        }
    }

    /** Ends the recording and drops its file. */
    public void cancel() {
        if (recorder == null) {
            return;
        }
        try {
            // A stop failure here is only logged, and the file is deleted either way.
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        release();
        new File(file).delete();
        if (listener != null) {
            listener.onRecordCancel();
        }
    }

    private void release() {
        // Pending ticks are removed first, so no tick reads a recorder that has been released.
        handler.removeCallbacks(ticker);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
