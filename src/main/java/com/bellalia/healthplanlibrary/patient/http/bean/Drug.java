/*
 * Holds just a drug's id as a string, which is null until something sets it.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

public class Drug implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
