/*
 * Join and recording state for watching one meeting. Status and recording values are strings, not
 * ints.
 */
package com.bellalia.live.model;

public class WatchLiveData {

    public String isJoin;
    public String meetingId;
    public String meetingStatus;

    public String recordUrl;
    public String recordingProcess;

//    0=待录制,1=录制中,2=录制结束,3=无
    //{key:"1",value:"等待录制"},{key:"2",value:"正在录制"},{key:"3",value:"本次直播无录播"},{key:"4",value:"录播可下载"}
}
