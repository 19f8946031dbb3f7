package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class DoctoreRatios implements Serializable {
    private String userId;
    private String doctoreName;
    private int groupType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDoctoreName() {
        return doctoreName;
    }

    public void setDoctoreName(String doctoreName) {
        this.doctoreName = doctoreName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
