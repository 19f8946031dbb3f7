/*
 * Holds a unit by its name only; name is null until setName is called.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

public class Unit implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
