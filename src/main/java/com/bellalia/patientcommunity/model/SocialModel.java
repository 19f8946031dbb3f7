package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** SocialModel as read from the server reply. */
public class SocialModel extends BaseModel {

    private String name;
    private String image;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean isSelected() {
        return selected;
    }
}
