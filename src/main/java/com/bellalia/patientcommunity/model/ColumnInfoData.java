package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** ColumnInfoData as read from the server reply. */
public class ColumnInfoData extends BaseModel {

    private String introduction;
    private String name;
    private String headImage;
    private String image;

    public String getIntroduction() {
        return introduction;
    }

    public String getName() {
        return name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getImage() {
        return image;
    }
}
