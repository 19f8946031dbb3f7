package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** PlatForm as read from the server reply. */
public class PlatForm extends BaseModel {

    private String platformId;

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }
}
