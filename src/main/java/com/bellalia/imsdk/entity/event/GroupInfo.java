/*
 * Plain mutable holder of four text values: group id, name, picture address and user id, each with
 * its own getter and setter. Nothing is checked here, and any value never set stays null.
 */
package com.bellalia.imsdk.entity.event;

/**
 * A group's changed name, picture or member, carried by group events.
 */
public class GroupInfo {
    private String groupId;
    private String name;
    private String url;
    private String userId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
