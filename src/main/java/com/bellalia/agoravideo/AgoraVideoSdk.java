/*
 * Holds a process-wide instance that owns at most one engine worker thread, along with shared
 * video settings, a member handler and a listener. initWorkerThread creates and starts the thread,
 * then blocks until it is ready. deInitWorkerThread asks it to exit, waits for it and clears the
 * field so that it can be created again. The synchronized methods keep these steps from
 * overlapping.
 */
package com.bellalia.agoravideo;

import android.content.Context;

import com.bellalia.agoravideo.adapter.VChatMemberAdapter;

import io.agora.openvcall.model.CurrentUserSettings;
import io.agora.openvcall.model.WorkerThread;

public class AgoraVideoSdk {
    private WorkerThread mWorkerThread;
    private static AgoraVideoSdk mInstance;

    public static final CurrentUserSettings mVideoSettings = new CurrentUserSettings();

    public static boolean isIntId = true;
    public VChatMemberAdapter.VChatMemberHandler memberHandler = new VChatMemberAdapter.
            VChatMemberHandler();
    public OnAgoraVideoSdkListener agoraVideoSdkListener = new OnAgoraVideoSdkListener();

    public synchronized static AgoraVideoSdk getInstance() {
        if (mInstance == null) {
            mInstance = new AgoraVideoSdk();
        }
        return mInstance;
    }

    public synchronized void initWorkerThread(Context context) {
        initWorkerThread(context, false);
    }

    /**
     * The liveMode flag only takes effect when the thread is created. Later calls with another
     * value leave the running thread unchanged.
     */
    public synchronized void initWorkerThread(Context context, boolean liveMode) {
        if (mWorkerThread == null) {
            // init worker thread
            mWorkerThread = new WorkerThread(context.getApplicationContext());
            mWorkerThread.liveMode = liveMode;
            mWorkerThread.start();
            mWorkerThread.waitForReady();

        }
    }

    public synchronized WorkerThread getWorkerThread() {
        return mWorkerThread;
    }

    public synchronized void deInitWorkerThread() {
        if (mWorkerThread == null)
            return;
        mWorkerThread.exit();

        try {
            // join blocks the caller until the thread ends. If interrupted, the field is still
            // cleared.
            mWorkerThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mWorkerThread = null;
    }

    public void setAgoraVideoSdkListener(OnAgoraVideoSdkListener agoraVideoSdkListener) {
        // null is replaced with a default listener, so this setter never stores null.
        this.agoraVideoSdkListener = agoraVideoSdkListener == null ? new OnAgoraVideoSdkListener() :
                agoraVideoSdkListener;
    }
}
