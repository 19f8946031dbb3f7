/*
 * A plain mutable holder for the business context of one playback: a type string, a business id,
 * meeting, record and session ids, and a URL. The constants are the bizType values listed in the
 * field comments. Every field starts as an empty string, so an unset field reads as "" rather than
 * null, unless a constructor is handed null. The constructors differ only in which of the first
 * four fields they fill.
 */
package com.xiao.nicevideoplayer;

public class NicePlayBiz {

    public static final String TYPE_PROMOTION = "promotion";  // 入门教程视频和帮助视频
    public static final String TYPE_RECORDED_VIDEO = "im-live";  // 视频门诊回看视频
    public static final String TYPE_RECORDED_VIDEO_2 = "patient-meeting";  // 视频会议回看视频
    public static final String TYPE_VIDEO_POST = "faq";  // 课程视频
    public static final String TYPE_RECOMMEND_READ = "recommend-read";


    public String bizType = "";          // 业务类型 为空代表课程视频，为promotion代表入门教程视频和帮助视频，为im-live代表视频门诊回看视频，patient-meeting代表视频会议回看视频
    public String bizId = "";            // 业务id bizType为空时，代表课程id；否则可以为空
    public String meetingId = "";        // 视频问诊和视频会议id
    public String recordId = "";         // 视频会议recordId
    public String sessionId = "";        // 上次播放的sessionId
    /**
     * No constructor takes the URL, so it is filled only by direct assignment, and toString does
     * not print it.
     */
    public String url = "";

    public NicePlayBiz() {
    }

    public NicePlayBiz(String bizId) {
        this.bizId = bizId;
    }

    public NicePlayBiz(String bizType, String bizId) {
        this.bizType = bizType;
        this.bizId = bizId;
    }

    /**
     * This constructor takes no type argument, so bizType keeps its default "".
     */
    public NicePlayBiz(String bizId, String meetingId, String recordId) {
        this.bizId = bizId;
        this.meetingId = meetingId;
        this.recordId = recordId;
    }

    public NicePlayBiz(String bizType, String bizId, String meetingId, String recordId) {
        this.bizType = bizType;
        this.bizId = bizId;
        this.meetingId = meetingId;
        this.recordId = recordId;
    }

    @Override
    public String toString() {
        // Text for logging. For example, bizType "faq" and bizId "7" with the rest unset give
        // NiceVideoStatusEvent{, bizType='faq', bizId='7', meetingId='', recordId='',
        // sessionId=''}.
        return "NiceVideoStatusEvent{" +
                ", bizType='" + bizType + '\'' +
                ", bizId='" + bizId + '\'' +
                ", meetingId='" + meetingId + '\'' +
                ", recordId='" + recordId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }
}
