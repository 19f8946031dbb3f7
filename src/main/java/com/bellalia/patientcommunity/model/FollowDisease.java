package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** FollowDisease as read from the server reply. */
public class FollowDisease extends BaseModel {

    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
