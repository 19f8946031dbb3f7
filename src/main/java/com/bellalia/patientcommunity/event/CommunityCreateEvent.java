package com.bellalia.patientcommunity.event;

/**
 * Posted when a group has been created; key names the kind of creation.
 */
public class CommunityCreateEvent {

    public String key;
    public CommunityGroupEventModel model;

    public CommunityCreateEvent(String key, CommunityGroupEventModel model) {
        this.key = key;
        this.model = model;
    }
}
