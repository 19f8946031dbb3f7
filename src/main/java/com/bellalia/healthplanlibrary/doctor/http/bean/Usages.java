/*
 * Serializable holder for a usage entry in which every value, periodNum and times included, is a
 * String. Unlike Usage, it keeps periodUnit rather than periodTime and adds days, unit and
 * remarks. All ten fields are private and reached only through getters and setters that store and
 * return values as given, with no parsing or checks; unset fields are null. Callers that need
 * numbers must parse the text themselves and handle null or non-numeric values.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class Usages implements Serializable {
    private String days;
    private String method;
    private String patients;
    /**
     * Kept as text, so an empty or non-numeric value passes through unchanged, and
     * Integer.parseInt on it throws NumberFormatException.
     */
    private String periodNum;
    private String periodUnit;
    private String quantity;
    private String remarks;
    private String times;
    private String unit;
    private String unitText;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPatients() {
        return patients;
    }

    public void setPatients(String patients) {
        this.patients = patients;
    }

    public String getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(String periodNum) {
        this.periodNum = periodNum;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnitText() {
        return unitText;
    }

    public void setUnitText(String unitText) {
        this.unitText = unitText;
    }
}
