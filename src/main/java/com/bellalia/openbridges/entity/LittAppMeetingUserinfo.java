package com.bellalia.openbridges.entity;

import java.util.List;

/**
 * A meeting a light app starts: its members and settings.
 */
public class LittAppMeetingUserinfo {
    public List<MeetingUserInfo> meetingUsers;
    public Parameters parameters;

    public static class Parameters {
        public String meetingName;
    }
}
