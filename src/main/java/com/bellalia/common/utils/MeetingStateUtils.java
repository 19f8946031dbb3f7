package com.bellalia.common.utils;

/** The state of the video meeting in progress, shared across modules (0 when there is none). */
public class MeetingStateUtils {
    private static volatile int sVideoMeetingState;

    public static int getVideoMeetingState() {
        return sVideoMeetingState;
    }

    public static void setVideoMeetingState(int state) {
        sVideoMeetingState = state;
    }
}
