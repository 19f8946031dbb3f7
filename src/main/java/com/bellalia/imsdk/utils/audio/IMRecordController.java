/*
 * Drives RecordManager from a view's touches and turns its callbacks into RecordListener calls. A
 * press registers this controller as the manager's listener and starts recording. Lifting the
 * finger stops or cancels, depending on how far it rose, and a system cancel drops the take. The
 * seconds field, fed by onRecordTimeChange, decides at finish whether the file is long enough to
 * send.
 */
package com.bellalia.imsdk.utils.audio;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press-to-record on a view: recording while pressed, sent on release, dropped when the finger
 * slides away above the view.
 */
public class IMRecordController implements View.OnTouchListener, RecordStateListener {

    private static final int MIN_SECONDS = 1;

    private final Context context;
    private RecordListener recordListener;
    private int seconds;
    private boolean cancelled;

    public IMRecordController(Context context) {
        this.context = context;
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void cancel() {
        cancelled = true;
        RecordManager.getInstance().cancel();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        RecordManager manager = RecordManager.getInstance();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelled = false;
                seconds = 0;
                // The listener is set before startRecord so that the starting and start callbacks
                // reach this controller.
                manager.setVoiceVolumeListener(this);
                manager.startRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Cancel while the finger is more than one view height above the view's top; for a
                // 100 px view that means y below -100. Sliding back down clears the flag.
                cancelled = event.getY() < -v.getHeight();
                return true;
            case MotionEvent.ACTION_UP:
                if (cancelled) {
                    manager.cancel();
                } else {
                    manager.stop();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                cancel();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onRecordStarting() {
    }

    @Override
    public void onRecordStart() {
        if (recordListener != null) {
            recordListener.onRecordStart();
        }
    }

    @Override
    public void onRecordFinish(String file) {
        if (recordListener == null) {
            return;
        }
        // Takes under one whole second are deleted and reported as a cancel. seconds holds whole
        // elapsed seconds, so a 0.9 s press leaves it at 0.
        if (seconds < MIN_SECONDS) {
            new java.io.File(file).delete();
            recordListener.onRecordCancel();
        } else {
            recordListener.onRecordSuccess(file, seconds);
        }
    }

    @Override
    public void onRecordCancel() {
        if (recordListener != null) {
            recordListener.onRecordCancel();
        }
    }

    @Override
    public void onRecordVolumeChange(int amplitude) {
    }

    /**
     * Recording errors reach the listener as an ordinary cancel.
     */
    @Override
    public void onRecordError() {
        onRecordCancel();
    }

    /**
     * Stops with no usable audio also reach the listener as a cancel.
     */
    @Override
    public void onRecordTooShoot() {
        onRecordCancel();
    }

    @Override
    public void onRecordTimeChange(int elapsedSeconds) {
        seconds = elapsedSeconds;
    }
}
