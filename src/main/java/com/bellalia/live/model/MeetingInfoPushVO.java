/*
 * Serializable snapshot of one live meeting, holding its schedule, status, recording, stream,
 * user, record and column data. Every nested type also implements Serializable, so an instance can
 * be serialized together with its creator, push-flow addresses, records and columns. UserVO here
 * is a nested class and is separate from the package-level UserVO, which extends OtherJoinBean, so
 * values of one cannot be assigned to the other.
 */
package com.bellalia.live.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeetingInfoPushVO implements Serializable {

    public String id;
    public String meetingName;
    public String imGroupId;
    public String meetingNumber;
    public long beginTime;
    public long endTime;
    public int status;
    /**
     * An int here but a String in ImMeetingInfoVO, so copying between the two needs a conversion.
     */
    public int publicType;
    public String introductionUrl;
    public String introduction;
    public String poster;
    public int sourceType;
    public String targetId;
    public String targetName;
    public int inShow;
    /**
     * 0:未加入，1：已加入
     */
    public int isJoin;
    public String fromImName;
    public String meetingId;
    /**
     * 0:加密 公开会议,1:大会议
     */
    public int meetingType;
    public int recordingProcess;//0=待录制,1=录制中,2=录制结束,3=无,-1=中途断开,待下拉重连
    public String recordUrl;
    public int isAllowDownload;
    public long createTime;
    public String manageKey;
    public int deleted;
    public UserVO creatorVo;
    public MeetingPushflowVOBean meetingPushflowVO;
    /**
     * Declared as ArrayList and not List, so an assigned value must be an ArrayList.
     */
    public ArrayList<String> coverList;
    public List<UserVO> compereVos;
    public UserVO speakerVo;
    public List<RecordListBean> recordList;
    public List<ColumnListBean> columnList;
    public int isReservation;//是否预告
//  status  0未开始 1直播中 2直播结束

    public static class UserVO implements Serializable {
        public String userId;
        public String name;
        public String headPicFileName;
        public String telephone;
        public String title;
        public int hospitalIs3A;
        public int userType;
        public String departments;
        public String hospital;
    }

    /**
     * Stream endpoints for one meeting: RTMP and HLS play addresses, their test variants, and
     * additional play addresses for the 720 and 480 variants.
     */
    public static class MeetingPushflowVOBean implements Serializable {
        public String id;
        public String meetingId;
        public String userId;
        public String rtmpPublishUrl;
        public String rtmpPlayUrl;
        public String testRtmpPublishUrl;
        public String testRtmpPlayUrl;
        public String testHlsPlayUrl;
        public String hlsPlayUrl;
        public long createTime;
        public long updateTime;
        public String transCode;//是否转码  1，转码
        public String snapshotImg;//首帧图

        /**
         * 新增标清，高清，超清流推流地址
         */
        public String hlsPlayUrl720;//高清流播放地址
        public String hlsPlayUrl480;//超清流播放地址
        public String rtmpPlayUrl720;//高清直播播放地址
        public String rtmpPlayUrl480;//超清直播播放地址
    }

    /**
     * One recording of the meeting. isRelease tells unpublished, published and expired entries
     * apart, and recordTime is counted in seconds.
     */
    public static class RecordListBean implements Serializable {
        public String id;
        public String meetingId;
        public String recordUrl;
        public String cover;
        public String name;
        public int type;
        public int second;
        public long createTime;
        public long recordEndTime;
        public int isRelease;//0是未发布 1是已发布 2是过期的课程
        public long recordTime;//秒值

    }

    /**
     * A column that the meeting was published to, together with the circle that holds it. The
     * sample values show numeric ids stored as strings.
     */
    public static class ColumnListBean implements Serializable {
        /**
         * columnId : 1
         * columnName :
         * circleId : 8888
         * circleName :
         */

        public String columnId;
        public String columnName;
        public String circleId;
        public String circleName;
    }
}
