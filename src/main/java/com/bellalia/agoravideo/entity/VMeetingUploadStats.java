/*
 * Network quality and bitrate figures for one local user in a meeting. The nested record holds one
 * remote user's figures and is built from the engine's remote video stats.
 */
package com.bellalia.agoravideo.entity;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

public class VMeetingUploadStats {
    public String meetingId;
    public String agoraUserId;

    public int downNetworkQuality;
    public int upNetworkQuality;
    //我为推视频流的数据
    public int sendBitrate;
    public int sendFrameRate;
    //收到的数据，请判断是否为0执行相应操作
    public int receivedBitrate;

    /**
     * 废弃
     */
    @Deprecated
    public List<VMeetingOtherUserStats> collectUsers = new ArrayList<>();



    /**
     * Element type of the deprecated collectUsers list, one record per remote user.
     */
    public static class VMeetingOtherUserStats {
        public String agoraUserId;
        public int receivedBitrate;
        public int receivedFrameRate;

        public int upNetworkQuality;
        public int downNetworkQuality;

        public int width;
        public int height;
        public int voiceQuality;

        /**
         * Converts the numeric uid to a string and takes the frame rate from
         * rendererOutputFrameRate. Both network quality fields are not set here, so they stay 0.
         */
        public VMeetingOtherUserStats(IRtcEngineEventHandler.RemoteVideoStats stats,int voiceQuality) {
            this.agoraUserId = String.valueOf(stats.uid);
            this.receivedBitrate = stats.receivedBitrate;
            this.receivedFrameRate = stats.rendererOutputFrameRate;
            this.voiceQuality = voiceQuality;
            this.width = stats.width;
            this.height = stats.height;

        }
    }
}
