package com.bellalia.patientcommunity.event;

/**
 * The video shown in the video list changed to the post with this id.
 */
public class CommunityVideoChangeEvent {

    public String id;

    public CommunityVideoChangeEvent(String id) {
        this.id = id;
    }
}
