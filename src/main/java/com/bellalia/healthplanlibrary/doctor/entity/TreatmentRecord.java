package com.bellalia.healthplanlibrary.doctor.entity;

import java.io.Serializable;

public class TreatmentRecord implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
