/*
 * Plain holder for a meeting's push-flow data: pay and charge flags, a price, and RTMP play and
 * publish URLs.
 */
package com.bellalia.agoravideo.entity;

public class MeetingPushFlowVO {
    public String meetingId;
    public long createTime;
    public int payFlag;
    public int chargeFlag;
    public int price;

    public String rtmpPlayUrl;
    public String testRtmpPlayUrl;
    public String testRtmpPublishUrl;
}
