/*
 * Serializable holder for a quantity over a number of days. days and unit are kept as Strings that
 * stay null until set; quantity is an int that reads 0 when never set.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class TotalQuantity implements Serializable {
    private String days;
    private int quantity;
    private String unit;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
