/*
 * How a user was registered or invited: source type, terminal, app, activity ids, inviter and
 * circle, each stored as a string.
 */
package com.bellalia.live.model;

public class UserSource {

    public String sourceType;
    public String terminal;
    public String activityName;
    public String appId;

    /**目前用于区分邀请类型1-系统邀请，2-渠道邀请*/
    public String invateWay;
    /**所属部门、角色邀请人ID*/
    public String inviterId;
    /**所属部门、角色邀请ID*/
    public String deptInvitation;
    /**渠道注册活动ID*/
    public String registerActivityId;
    /**渠道邀请活动Id*/
    public String inviteActivityId;
    /**圈子id*/
    public String groupId;

}
