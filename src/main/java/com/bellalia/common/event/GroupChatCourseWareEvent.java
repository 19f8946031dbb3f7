package com.bellalia.common.event;

/** Something happened to a group chat's course file (e.g. "action_down_load"). */
public class GroupChatCourseWareEvent {
    public String action;

    public GroupChatCourseWareEvent(String action) {
        this.action = action;
    }
}
