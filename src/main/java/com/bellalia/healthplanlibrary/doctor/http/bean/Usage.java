/*
 * Serializable holder for one entry of the drug usage list in UsageDataResponse.Data. method,
 * patients, quantity and unitText are public fields that also have getters and setters, so code
 * can read or write them either way. The other three fields are private. None of the accessors
 * checks or converts anything.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class Usage implements Serializable {
    /**
     * Public, so direct field access bypasses the setters; making these private would break any
     * code that reads them directly.
     */
    public String method;
    public String patients;
    public String quantity;
    public String unitText;
    /**
     * Boxed Integer, so null means not given; unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer periodNum;
    private String periodTime;
    private String times;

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

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getUnitText() {
        return unitText;
    }

    public void setUnitText(String unitText) {
        this.unitText = unitText;
    }

    public Integer getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(Integer periodNum) {
        this.periodNum = periodNum;
    }

    public String getPeriodTime() {
        return periodTime;
    }

    public void setPeriodTime(String periodTime) {
        this.periodTime = periodTime;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
