package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** UnionDisease as read from the server reply. */
public class UnionDisease extends BaseModel {

    private String diseaseName;

    public String getDiseaseName() {
        return diseaseName;
    }
}
