// Stand-in for the video-call sample's UserStatusData: one channel user's uid, view and state.
package io.agora.propeller;

import android.view.SurfaceView;

import io.agora.rtc.IRtcEngineEventHandler;

import java.lang.ref.SoftReference;

public class UserStatusData {
    public int mUid;
    public SoftReference<SurfaceView> mView;
    public Integer mStatus;
    public int mVolume;
    public boolean mAudioMute;
    public boolean mVideoMute;
    public boolean offLine;
    public int audioQuality;
    public IRtcEngineEventHandler.RemoteVideoStats videoStats;

    public UserStatusData(int uid, SoftReference<SurfaceView> view, Integer status, int volume) {
        this.mUid = uid;
        this.mView = view;
        this.mStatus = status;
        this.mVolume = volume;
    }

    /** A user is speaking while the audio is on and the last reported volume is above zero. */
    public boolean isSpeaking() {
        return !mAudioMute && mVolume > 0;
    }
}
