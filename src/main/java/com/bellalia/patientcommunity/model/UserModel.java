package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** UserModel as read from the server reply. */
public class UserModel extends BaseModel {

    private String id;
    private String name;
    private String province;
    private String city;
    private String headPicFileName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }
}
