/*
 * Event with a group id and a type; url stays null unless assigned afterwards.
 */
package com.bellalia.imsdk.entity.event;

public class GroupSettingEvent {
    public String groupId;
    public int type;
    public String url;

    public GroupSettingEvent(String groupId, int type) {
        this.groupId = groupId;
        this.type = type;
    }
}
