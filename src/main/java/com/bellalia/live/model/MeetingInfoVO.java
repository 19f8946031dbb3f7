/*
 * Plain field holder for one meeting, with no behavior. Unlike ImMeetingInfoVO, endTime and
 * createTime are strings here, beginTime is still a long, publicType is an int, and both nested
 * user types store userId as an int. Values therefore need conversion when copied between the two
 * classes.
 */
package com.bellalia.live.model;

import java.util.List;

/**
 * 录播,cc,直播返回的会议字段消息实体
 */
public class MeetingInfoVO {
    public String id;
    /**
     * 开始时间
     */
    public long beginTime;
    /**
     * 结束时间
     */
    public String endTime;
    /**
     * 创建时间
     */
    public String createTime;
    /**
     * 创建者
     */
    public UserVO creatorVo;


    /**
     * 直播id
     */
    public String meetingId;
    /**
     * 封面图
     */
    public List<String> coverList;
    /**
     * 直播名称
     */
    public String meetingName;
    /**
     * 直播码
     */
    public String meetingNumber;
    /**
     * 分享来源类型
     * SOURCE_TYPE_BUSINESS_LIVE=1;//业务方直播
     * SOURCE_TYPE_GROUP_LIVE=2;//IM圈子直播
     */
    public int sourceType;


    /**
     * Uses the nested UserVO, while compereVos uses CompereVosBean. The two have identical fields
     * but are unrelated types, so a speaker cannot be placed in the compere list directly.
     */
    public UserVO speakerVo;
    /**
     * 主持人列表
     */
    public List<CompereVosBean> compereVos;

    public String manageKey;

    /**
     * 是否允许下载
     * 0不允许,1允许  是否允许下载即能否看回放
     */
    public int isAllowDownload;

    /**
     * 是否直播状态 0待开始,1进行中,2 已结束
     */
    public int status;


    /**
     * 公开非公开
     */
    public int publicType;


    /**
     * 录制地址
     */
    public String recordUrl;


    /**
     * 会议介绍
     */
    public String introduction;

    /**
     * 海报,目前是前三帧
     */
    public String poster;

    /**
     * imGroupId,发送的圈子id
     */
    public String imGroupId;

    /**
     * 是否显示直播间   0:不显示，1：显示
     */
    public int inShow;

    /**
     * 目标id
     */
    public String targetId;
    /**
     * 目标名称
     */
    public String targetName;


    /**
     * 录制状态  0=待录制,1=录制中,2=录制结束,3=无 4生成中(结束录制和生成视频之间的状态显示状态)
     */
    public int recordingProcess;
    public int meetingType;

    /**
     * 会议被发布的专栏集合
     */
    public List<ColumnListBean> columnList;

    /**
     * Nested user shape. userId is an int here, whereas the package-level UserVO stores it as a
     * String.
     */
    public static class UserVO {
        public String name;
        public int userId;
        public int userType;
        public String headPicFileName;
        public int hospitalIs3A;
        public String title;
        public String telephone;
        public String departments;
        public String hospital;
    }

    public static class CompereVosBean {
        public String name;
        public int userId;
        public int userType;
        public String headPicFileName;
        public int hospitalIs3A;
        public String title;
        public String telephone;
        public String departments;
        public String hospital;
    }

    public static class ColumnListBean {
        /**
         * 会议相关专栏的id
         */
        public String columnId;
        /**
         * 会议相关专栏的名称
         */
        public String columnName;

        /**
         * 圈子的id(大会议,普通会议为创建者id)
         */
        public String circleId;
        /**
         * 圈子名称
         */
        public String circleName;
    }
}
