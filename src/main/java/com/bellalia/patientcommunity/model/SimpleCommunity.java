package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** SimpleCommunity as read from the server reply. */
public class SimpleCommunity extends BaseModel {

    private String id;
    private String name;
    private String ordinaryUserCount;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrdinaryUserCount() {
        return ordinaryUserCount;
    }

    public String getImage() {
        return image;
    }
}
