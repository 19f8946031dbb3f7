/*
 * Plain holder tying a call id to a meeting's id and number and a user id.
 */
package com.bellalia.agoravideo.entity;

public class CallMeetingInfoVO {
    public String callId;
    public String meetingId;
    public String meetingNumber;
    public String userId;
}
