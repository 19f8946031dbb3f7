/*
 * Holds the result of a meeting-number check: the number, a message and a status code.
 */
package com.bellalia.meet.patient.model;

public class LiveRoomCheckCodeInfo {
    /**
     * meetingNumber : 1111
     * message : 会议绑定验证码可用！
     * status : 1
     */

    public String meetingNumber;
    public String message;
    public int status;
}
