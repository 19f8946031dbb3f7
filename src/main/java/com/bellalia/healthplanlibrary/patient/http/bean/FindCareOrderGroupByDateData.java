/*
 * Holds a care package's name and status together with its orders grouped into CareOrderGroups
 * entries. All three fields are private with plain accessors and stay null until set, and status
 * is a String whose values are not checked here.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class FindCareOrderGroupByDateData extends BaseModel {
    private String careName;
    private String status;
    private List<CareOrderGroups> careOrderGroups;

    public String getCareName() {
        return careName;
    }

    public void setCareName(String careName) {
        this.careName = careName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<CareOrderGroups> getCareOrderGroups() {
        return careOrderGroups;
    }

    public void setCareOrderGroups(List<CareOrderGroups> careOrderGroups) {
        this.careOrderGroups = careOrderGroups;
    }
}
