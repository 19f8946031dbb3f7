/*
 * Plain holder for one meeting, with all-public fields and no logic, plus three nested holders.
 * ColumnListBean holds column and circle names, UserVO holds the speaker and the creator, and
 * CompereVosBean holds each host. UserVO and CompereVosBean declare identical fields but are
 * separate types, so one cannot be assigned to the other.
 */
package com.bellalia.patientcommunity.model;

import java.util.List;

public class MeetingInfoVO {
    public String id;
    /**
     * beginTime is a long, while endTime and createTime are Strings, so the start time and the
     * other two times have to be handled differently.
     */
    public long beginTime;
    public String endTime;
    public int status;
    /**录播 0非 1是*/
    public int sourceType;
    /**1：公开, 2：合作, 3：对内, 0：其他*/
    public int publicType;
    public String meetingName;
    public String introduction;
    /**主题分类id数组*/
    public List<ColumnListBean> columnList;
    /**发言人*/
    public UserVO speakerVo;

    /**主持人*/
    public UserVO creatorVo;
    /**海报*/
    public String poster;
    /**图集*/
    public List<String> coverList;
    public String meetingId;
    public String meetingNumber;
    public String manageKey;
    /**主持人列表*/
    public List<CompereVosBean> compereVos;
    /**录制进度*/
    public int recordingProcess;
    public String createTime;
    /**IM群*/
    public String imGroupId;
    /**回播地址*/
    public String recordUrl;
    // 1：可见, 0：不可见
    public int inShow;
    /** 是否能下载 1 能下载 0 不能下载*/
    public int isAllowDownload;

    public String targetId;
    public String targetName;

    /** 1 视频， 3 直播，  5 课程*/
    public int meetingType;

    /**
     * Plain nested holder pairing a column id and name with a circle id and name.
     */
    public static class ColumnListBean {

        public String columnId;
        public String columnName;
        public String circleId;
        public String circleName;

    }

    public static class UserVO{
        public String headPicFileName;
        public String hospital;
        public int hospitalIs3A;
        public String name;
        public String departments;
        /**职称*/
        public String title;
        public int userId;
        // 1 医生 2 患者
        public int userType;
        public String telephone;
    }

    public static  class CompereVosBean{

        public String headPicFileName;
        public String hospital;
        public int hospitalIs3A;
        public String name;
        public String departments;
        /**职称*/
        public String title;
        public int userId;
        // 1 医生 2 患者
        public int userType;
        public String telephone;

    }


}
