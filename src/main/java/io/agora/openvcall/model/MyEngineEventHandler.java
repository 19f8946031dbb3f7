/*
 * Fans the engine's callbacks out to a set of AGEventHandler listeners. The engine is given
 * mRtcEventHandler; its dedicated callbacks call the matching AGEventHandler method on each
 * listener. Errors, mute changes, volume, stats and connection-state changes are wrapped by
 * extra() as onExtraCallback with an EVENT_TYPE_* code and the raw values. Listeners are added and
 * removed through a concurrent map, which may change during a dispatch.
 */
package io.agora.openvcall.model;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Receives the engine's callbacks and hands each to every registered AGEventHandler.
 */
public class MyEngineEventHandler {

    /**
     * Used as a concurrent set: only keys matter, so adding a handler twice keeps one entry, and
     * iteration does not throw if handlers are added or removed meanwhile; dispatch order is
     * unspecified.
     */
    private final ConcurrentHashMap<AGEventHandler, Integer> mEventHandlerList = new ConcurrentHashMap<>();

    public void addEventHandler(AGEventHandler handler) {
        // The value 0 is a placeholder; ConcurrentHashMap rejects null, so a null handler throws
        // here.
        mEventHandlerList.put(handler, 0);
    }

    public void removeEventHandler(AGEventHandler handler) {
        mEventHandlerList.remove(handler);
    }

    private void extra(int type, Object... data) {
        // Passes the same data array to every listener, so a listener that writes into it changes
        // what later ones see.
        Iterator<AGEventHandler> it = mEventHandlerList.keySet().iterator();
        while (it.hasNext()) {
            it.next().onExtraCallback(type, data);
        }
    }

    final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onJoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onRejoinChannelSuccess(channel, uid, elapsed);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            // The engine's onUserJoined reaches listeners as onUserJoin.
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onUserJoin(uid, elapsed);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onUserOffline(uid, reason);
            }
        }

        @Override
        public void onWarning(int warn) {
            for (AGEventHandler handler : mEventHandlerList.keySet()) {
                handler.onWarning(warn);
            }
        }

        @Override
        public void onError(int err) {
            // Errors carry the code twice, as an Integer and then as its decimal string: code 17
            // gives data {17, "17"}.
            extra(AGEventHandler.EVENT_TYPE_ON_AGORA_MEDIA_ERROR, err, String.valueOf(err));
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            extra(AGEventHandler.EVENT_TYPE_ON_USER_VIDEO_MUTED, uid, muted);
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            extra(AGEventHandler.EVENT_TYPE_ON_USER_AUDIO_MUTED, uid, muted);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            if (speakers != null) {
                // The cast keeps the array as one argument instead of spreading it into the
                // varargs, so listeners get the whole AudioVolumeInfo[] as data[0]; a null array
                // sends nothing, and totalVolume is not passed on.
                extra(AGEventHandler.EVENT_TYPE_ON_SPEAKER_STATS, (Object) speakers);
            }
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            extra(AGEventHandler.EVENT_TYPE_ON_REMOTE_VIDEO_STATS, stats);
        }

        @Override
        public void onLocalVideoStats(LocalVideoStats stats) {
            extra(AGEventHandler.EVENT_TYPE_ON_LOCAL_VIDEO_STATS, stats);
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            extra(AGEventHandler.EVENT_TYPE_ON_RTC_STATS, stats);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            extra(AGEventHandler.EVENT_TYPE_ON_CONNECTION_STATE_CHANGED, state, reason);
        }
    };
}
