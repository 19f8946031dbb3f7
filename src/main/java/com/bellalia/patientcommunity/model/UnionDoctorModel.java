package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** UnionDoctorModel as read from the server reply. */
public class UnionDoctorModel extends BaseModel {

    private String doctorId;
    private String headPicFileName;
    private String name;
    private String departments;
    private String title;
    private String hospital;

    public String getDoctorId() {
        return doctorId;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public String getName() {
        return name;
    }

    public String getDepartments() {
        return departments;
    }

    public String getTitle() {
        return title;
    }

    public String getHospital() {
        return hospital;
    }
}
