package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** TopicInfo as read from the server reply. */
public class TopicInfo extends BaseModel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
