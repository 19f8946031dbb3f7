package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

public class Ghnr implements Serializable {
    private String id;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
