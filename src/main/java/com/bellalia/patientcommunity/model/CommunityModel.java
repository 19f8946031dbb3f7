package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** CommunityModel as read from the server reply. */
public class CommunityModel extends BaseModel {

    private String id;
    private String name;
    private String shortName;
    private String headImage;
    private int type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getType() {
        return type;
    }
}
