package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

public class DoctorVo implements Serializable {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
