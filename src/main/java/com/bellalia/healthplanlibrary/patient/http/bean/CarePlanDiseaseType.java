/*
 * Pairs an id with a name, both null until set; with no equals override, two instances compare by
 * identity.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

public class CarePlanDiseaseType implements Serializable {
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
