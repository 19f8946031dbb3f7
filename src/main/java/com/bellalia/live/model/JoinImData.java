/*
 * Holds a meeting join result as strings: ids, recording details, status, code and message.
 */
package com.bellalia.live.model;

public class JoinImData {
    public String meetingId;
    public String columnId;
    public String recordingProcess;
    public String recordUrl;
    public String unionId;
    public String code;
    public String msg;
    public String meetingStatus;
}
