/*
 * Model based on BaseModel with three private string ids (check item, checkup, patient), each
 * reachable only through its getter and setter.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.common.http.BaseModel;

public class CheckItemModel extends BaseModel {

    /**
     * The three ids are independent, and no setter checks or links them to the others.
     */
    private String checkItemId;
    private String checkupId;
    private String patientId;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getCheckItemId() {
        return checkItemId;
    }

    public void setCheckItemId(String checkItemId) {
        this.checkItemId = checkItemId;
    }

    public String getCheckupId() {
        return checkupId;
    }

    public void setCheckupId(String checkupId) {
        this.checkupId = checkupId;
    }
}
