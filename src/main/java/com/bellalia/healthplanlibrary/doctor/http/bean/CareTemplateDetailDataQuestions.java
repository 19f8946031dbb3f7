package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class CareTemplateDetailDataQuestions implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
