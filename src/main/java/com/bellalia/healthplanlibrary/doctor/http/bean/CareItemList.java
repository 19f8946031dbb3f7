/*
 * Serializable record (through BaseModel) of one schedule entry: date sequence and date strings,
 * its carePlanId and id, and a list of Ghnr items. All of it is behind plain getters and setters.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.util.List;

public class CareItemList extends BaseModel {
    private String dateSeqStr;
    private String fullDateStr;
    private String carePlanId;
    /**
     * dateSeq is a String here, while CarePlanBean.SchedulePlansBean holds it as an int.
     */
    private String dateSeq;
    private String id;
    private List<Ghnr> careItems;

    public String getDateSeqStr() {
        return dateSeqStr;
    }

    public void setDateSeqStr(String dateSeqStr) {
        this.dateSeqStr = dateSeqStr;
    }

    public String getFullDateStr() {
        return fullDateStr;
    }

    public void setFullDateStr(String fullDateStr) {
        this.fullDateStr = fullDateStr;
    }

    public String getCarePlanId() {
        return carePlanId;
    }

    public void setCarePlanId(String carePlanId) {
        this.carePlanId = carePlanId;
    }

    public String getDateSeq() {
        return dateSeq;
    }

    public void setDateSeq(String dateSeq) {
        this.dateSeq = dateSeq;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Ghnr> getCareItems() {
        return careItems;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getCareItems.
     */
    public void setCareItems(List<Ghnr> careItems) {
        this.careItems = careItems;
    }


}
