package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** UnionServicePack as read from the server reply. */
public class UnionServicePack extends BaseModel {

    private int packType;
    private String region;

    public int getPackType() {
        return packType;
    }

    public String getRegion() {
        return region;
    }
}
