/*
 * Runs all engine work on one looper thread. run() builds a Handler and the engine and then sets
 * mReady, so callers start the thread and call waitForReady() before anything else. Each public
 * channel method asks runOnWorker whether it is off the worker; if so it posts a runnable that
 * calls itself again, and that second pass runs inline on the worker. EngineConfig records the
 * last channel and uid joined, and exit() destroys the engine and quits the looper.
 */
package io.agora.openvcall.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.bellalia.agoravideo.R;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * The thread that owns the engine. It creates the engine when it starts and runs the channel
 * calls made from other threads on its own looper.
 */
public class WorkerThread extends Thread {

    private final Context mContext;
    private final EngineConfig mEngineConfig = new EngineConfig();
    private final MyEngineEventHandler mEngineEventHandler = new MyEngineEventHandler();
    /**
     * Volatile because run() writes it on the worker while waitForReady polls it from another
     * thread.
     */
    private volatile boolean mReady;
    private Handler mWorkerHandler;
    private RtcEngine mRtcEngine;

    /** Live broadcasting profile instead of communication; set before start(). */
    public boolean liveMode;

    public WorkerThread(Context context) {
        mContext = context;
    }

    @Override
    public void run() {
        // The looper and handler exist before mReady is set, so any caller that waited can post.
        Looper.prepare();
        mWorkerHandler = new Handler(Looper.myLooper());
        ensureRtcEngineReadyLock();
        mReady = true;
        Looper.loop();
    }

    /** Blocks until run() has made the engine. */
    public final void waitForReady() {
        // Polls every 20 ms; an interrupt returns early, possibly before the engine exists.
        while (!mReady) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Creates the engine once and returns the same one afterwards; liveMode is read only here, so
     * it must be set before the engine is first made.
     */
    private RtcEngine ensureRtcEngineReadyLock() {
        if (mRtcEngine == null) {
            String appId = mContext.getString(R.string.agora_app_id);
            mRtcEngine = RtcEngine.create(mContext, appId, mEngineEventHandler.mRtcEventHandler);
            mRtcEngine.setChannelProfile(liveMode ? Constants.CHANNEL_PROFILE_LIVE_BROADCASTING
                    : Constants.CHANNEL_PROFILE_COMMUNICATION);
            mRtcEngine.enableVideo();
            // Turns on volume reports every 200 ms, which reach listeners as
            // EVENT_TYPE_ON_SPEAKER_STATS.
            mRtcEngine.enableAudioVolumeIndication(200, 3, false);
        }
        return mRtcEngine;
    }

    /** Runs r on this thread: at once when called from it, else posted to its looper. */
    private boolean runOnWorker(Runnable r) {
        // On the worker it returns false so the caller does the work inline; elsewhere it returns
        // true after posting, telling the caller to stop.
        if (Thread.currentThread() == this) {
            return false;
        }
        // Before run() has made the handler, nothing is posted but true is still returned, so the
        // call is lost; waitForReady() must come first.
        if (mWorkerHandler != null) {
            mWorkerHandler.post(r);
        }
        return true;
    }

    /** Sets the encryption of the engine; an empty key leaves it off. */
    public final void configEngine(final String encryptionKey, final String encryptionMode) {
        if (runOnWorker(new Runnable() {
            @Override
            public void run() {
                configEngine(encryptionKey, encryptionMode);
            }
        })) {
            return;
        }
        RtcEngine engine = ensureRtcEngineReadyLock();
        // The key is passed on even when empty; a mode is set only when key and mode are both
        // non-empty.
        engine.setEncryptionSecret(encryptionKey);
        if (!TextUtils.isEmpty(encryptionKey) && !TextUtils.isEmpty(encryptionMode)) {
            engine.setEncryptionMode(encryptionMode);
        }
    }

    public final void joinChannel(final String channel, final int uid) {
        if (runOnWorker(new Runnable() {
            @Override
            public void run() {
                joinChannel(channel, uid);
            }
        })) {
            return;
        }
        // No token is passed; channel and uid are recorded right after the join request, before
        // onJoinChannelSuccess confirms it.
        ensureRtcEngineReadyLock().joinChannel(null, channel, "", uid);
        mEngineConfig.mChannel = channel;
        mEngineConfig.mUid = uid;
    }

    public final void leaveChannel(final String channel) {
        if (runOnWorker(new Runnable() {
            @Override
            public void run() {
                leaveChannel(channel);
            }
        })) {
            return;
        }
        // Leaving without an engine only clears the recorded channel.
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
        mEngineConfig.mChannel = null;
    }

    /** Starts the local preview into view for uid, or stops it. */
    public final void preview(final boolean start, final SurfaceView view, final int uid) {
        if (runOnWorker(new Runnable() {
            @Override
            public void run() {
                preview(start, view, uid);
            }
        })) {
            return;
        }
        RtcEngine engine = ensureRtcEngineReadyLock();
        // Starting binds the view to uid in RENDER_MODE_HIDDEN before the preview begins; stopping
        // only ends the preview and leaves that canvas set.
        if (start) {
            engine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            engine.startPreview();
        } else {
            engine.stopPreview();
        }
    }

    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    public MyEngineEventHandler eventHandler() {
        return mEngineEventHandler;
    }

    public EngineConfig getEngineConfig() {
        return mEngineConfig;
    }

    /** Ends the thread's looper; the engine is destroyed first. */
    public final void exit() {
        if (runOnWorker(new Runnable() {
            @Override
            public void run() {
                exit();
            }
        })) {
            return;
        }
        // The engine is torn down through the static RtcEngine.destroy(), and the field is cleared
        // to match.
        if (mRtcEngine != null) {
            RtcEngine.destroy();
            mRtcEngine = null;
        }
        mReady = false;
        // Quitting the looper ends Looper.loop() in run(), so the thread finishes and later posts
        // are not handled.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            looper.quit();
        }
    }
}
