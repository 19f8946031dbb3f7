package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** DoctorUnion as read from the server reply. */
public class DoctorUnion extends BaseModel {

    private User name;

    public User getName() {
        return name;
    }
}
