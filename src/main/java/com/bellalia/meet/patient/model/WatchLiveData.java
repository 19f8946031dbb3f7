/*
 * Watch-live reply holding meeting id, playback address, meeting status, join flag and preparation
 * state.
 */
package com.bellalia.meet.patient.model;

public class WatchLiveData {
    public String meetingId;
    public String recordUrl;
    public String meetingStatus;
    public String isJoin;
    /**
     * 准备状态
     * 0、正在准备
     * 1、准备完毕 (开播)
     */
    public String recordingProcess;
}
