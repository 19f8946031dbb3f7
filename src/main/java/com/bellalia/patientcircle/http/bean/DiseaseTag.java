/*
 * A plain pair of id and name strings, each with a getter and setter and no checks.
 */
package com.bellalia.patientcircle.http.bean;

/**
 * A disease label a user follows.
 */
public class DiseaseTag {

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
