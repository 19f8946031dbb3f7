package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class CareTemplateDetailDataDiseaseTypes implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
