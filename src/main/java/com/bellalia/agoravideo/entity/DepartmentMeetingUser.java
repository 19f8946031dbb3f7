/*
 * Plain holder of a department meeting user's ids, contact and profile fields and timestamps.
 */
package com.bellalia.agoravideo.entity;

public class DepartmentMeetingUser {
    public String clientAppId;
    public long createTime;
    public String createUserId;
    public String name;
    public String roomNumber;
    public String telephone;
    public String type;
    public long updateTime;
    public String userHeadPic;
    public String userId;
    public String userInfo;
    public String userType;

    /**
     * String key constant; nothing in this class reads it.
     */
    public final static String KEY_IS_DEPARTMENT = "isDepartment";
}
