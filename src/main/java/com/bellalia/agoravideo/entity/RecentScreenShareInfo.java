package com.bellalia.agoravideo.entity;

public class RecentScreenShareInfo {
    public String id;
    public String meetingId;  //会议Id关联t_vm_meeting表中的id
    /**
     * The sharer has both an int id and a String id. Nothing here ties the two together.
     */
    public int agoraUserId;  //分享者的Id到api的Uid
    public String userId;  //分享者的Id到idm
    public int screenId;  //分享屏幕的ID
    public long createTime;
    public String appId;    //APPID	分享用户的APPID类型 2：aiyi，3：iht
}
