/*
 * Plain pair linking a meeting number to a user id.
 */
package com.bellalia.yiyaoren.videomeeting.entity;

public class MeetingUserNumberVO {
    public String meetingNumber;
    public String userId;
}
