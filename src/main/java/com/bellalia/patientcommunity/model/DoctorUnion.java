package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** DoctorUnion as read from the server reply. */
public class DoctorUnion extends BaseModel {

    private String name;

    public String getName() {
        return name;
    }
}
