/*
 * Holds two Strings, id and name, with plain accessors. Both stay null until their setters run,
 * and this class defines no equality or hashing of its own.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/**
 * A disease tag: its id and name.
 */
public class DiseaseType extends BaseModel {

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
