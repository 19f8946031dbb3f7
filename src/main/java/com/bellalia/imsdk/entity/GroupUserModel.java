package com.bellalia.imsdk.entity;

/**
 * A member's state in a group: removed, and banned until when.
 */
public class GroupUserModel {
    /** "1": removed from the group */
    public String isDelete;
    private String bannedEndTime;

    public String getBannedEndTime() {
        return bannedEndTime;
    }
}
