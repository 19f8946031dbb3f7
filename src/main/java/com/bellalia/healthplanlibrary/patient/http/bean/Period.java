/*
 * Keeps a span as a number and a unit, both plain strings; nothing checks that number is numeric,
 * and either stays null until set.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

public class Period implements Serializable {
    private String number;
    private String unit;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
