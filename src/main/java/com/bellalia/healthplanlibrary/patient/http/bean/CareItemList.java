/*
 * Holds one dated row of a care plan schedule: its id, the care plan id, a sequence, date strings
 * and the list of Ghnr items for that row. CareTemplateDetailData keeps a list of these rows as
 * its schedule plans. Every field is a String or a list with no parsing or validation, so each
 * stays null until set.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class CareItemList extends BaseModel {


    private String id;//id
    private String carePlanId;//照护计划id
    private String dateSeq;//序号
    private String fullDateStr;//日期
    private List<Ghnr> careItems;

    /**
     * Separate from dateSeq, and nothing here derives one from the other, so both must be set on
     * their own.
     */
    private String dateSeqStr;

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

    public void setCareItems(List<Ghnr> careItems) {
        this.careItems = careItems;
    }

    public String getDateSeqStr() {
        return dateSeqStr;
    }

    public void setDateSeqStr(String dateSeqStr) {
        this.dateSeqStr = dateSeqStr;
    }
}
