package com.bellalia.agoravideo.entity;

/**
 * 用户在会议中的角色
 */
public class UserRoleInfoVo {
    public String userId;       //用户id
    /**
     * When not set, this defaults to 0, which is none of the listed role codes.
     */
    public int userRole;   //用户角色 10-普通参会人 20-管理人员与主持人 30-主讲人
}
