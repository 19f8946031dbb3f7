/*
 * Groups care orders under a care name and a status string, holding them as a list of
 * CareOrderGroups.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

public class FindCareOrderGroupByDateData extends BaseModel  {
    private String careName;
    private String status;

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

    /**
     * Stores the passed list reference as is, so later changes to that list are visible through
     * getCareOrderGroups.
     */
    public void setCareOrderGroups(List<CareOrderGroups> careOrderGroups) {
        this.careOrderGroups = careOrderGroups;
    }

    private List<CareOrderGroups> careOrderGroups;

}
