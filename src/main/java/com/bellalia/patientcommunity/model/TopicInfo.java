package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** TopicInfo as read from the server reply. */
public class TopicInfo extends BaseModel {

    private String id;
    private User name;

    public String getId() {
        return id;
    }

    public User getName() {
        return name;
    }
}
