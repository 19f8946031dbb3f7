package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** HealthCareInfoModel as read from the server reply. */
public class HealthCareInfoModel extends BaseModel {

    private boolean open;
    private String packType;
    private String name;
    private String userId;
    private String unionName;
    private String unionId;
    private String id;

    public boolean isOpen() {
        return open;
    }

    public String getPackType() {
        return packType;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getUnionName() {
        return unionName;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getId() {
        return id;
    }
}
