/*
 * Response wrapper that declares its own result code and messages instead of inheriting them, with
 * a ChoicePatientInfo payload behind accessors.
 */
package com.bellalia.patientcircle.http.bean;

public class Feedback2Bean {
    private ChoicePatientInfo data;
    public int resultCode;
    public String resultMsg;
    public String detailMsg;

    public ChoicePatientInfo getData() {
        return data;
    }

    public void setData(ChoicePatientInfo data) {
        this.data = data;
    }
}
