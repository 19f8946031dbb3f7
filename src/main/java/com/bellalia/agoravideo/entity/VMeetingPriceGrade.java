/*
 * Holds a session's per-grade durations in milliseconds alongside the same values in whole
 * seconds.
 */
package com.bellalia.agoravideo.entity;

/**
 * 视频通话分成级别
 */
public class VMeetingPriceGrade {

    public String sid;
    public String meetingId;
    public String userId;
    public int audioGrade;
    public int videoSD;
    public int videoHD;
    public int videoHDP;
    public long msAudioGrade;
    public long msVideoSD;
    public long msVideoHD;
    public long msVideoHDP;

    /**
     * Integer division truncates, so msVideoHD 2999 gives videoHD 2. Second counts above
     * Integer.MAX_VALUE wrap in the int cast.
     */
    public void calcUpData(){
        audioGrade = (int) (msAudioGrade / 1000);
        videoSD = (int) (msVideoSD / 1000);
        videoHD = (int) (msVideoHD / 1000);
        videoHDP = (int) (msVideoHDP / 1000);
    }
}
