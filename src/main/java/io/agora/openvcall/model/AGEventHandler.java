package io.agora.openvcall.model;

/**
 * Listener of the engine events, as the worker thread's event handler passes them on; each does
 * nothing unless overridden. Events with no method of their own come through onExtraCallback
 * with one of the EVENT_TYPE_* codes.
 */
public abstract class AGEventHandler {

    public static final int EVENT_TYPE_ON_USER_VIDEO_MUTED = 6;
    public static final int EVENT_TYPE_ON_USER_AUDIO_MUTED = 7;
    public static final int EVENT_TYPE_ON_SPEAKER_STATS = 8;
    public static final int EVENT_TYPE_ON_AGORA_MEDIA_ERROR = 9;
    public static final int EVENT_TYPE_ON_REMOTE_VIDEO_STATS = 10;
    public static final int EVENT_TYPE_ON_LOCAL_VIDEO_STATS = 11;
    public static final int EVENT_TYPE_ON_CONNECTION_STATE_CHANGED = 13;
    public static final int EVENT_TYPE_ON_RTC_STATS = 14;

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserJoin(int uid, int elapsed) {
    }

    public void onExtraCallback(int type, Object... data) {
    }

    public void onWarning(int warn) {
    }
}
