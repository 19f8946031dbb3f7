/*
 * Holds one usage entry with text fields for patients, times, quantity and method plus a Period
 * object; only getMethod normalizes its value.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import android.text.TextUtils;

import com.bellalia.common.http.BaseModel;

public class Usages  extends BaseModel{
    private String patients ;
    /**
     * Here times is text, so any count must be parsed by the caller.
     */
    private String times ;
    private String quantity ;
    private String method;
    private Period period ;

    public String getMethod() {
        // Null or empty becomes "" and is stored back, so getMethod never returns null, while the
        // other getters may.
        if (TextUtils.isEmpty(method)){
            method = "";
        }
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

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }
}
