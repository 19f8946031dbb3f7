/*
 * Holds one unfinished item sent for a patient: its id, an int type, the full send time as text,
 * the care plan and trigger it came from, and up to three item objects (check, life scale,
 * survey). It is a plain Serializable holder with no logic, and nothing here links type to which
 * item is set.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.healthplanlibrary.doctor.http.bean.TriggerInfoItem;

import java.io.Serializable;

public class PatientUnfinishedData implements Serializable {
    /**
     * carePlanId and triggerInfo are public and have no accessors, so other code reads and writes
     * them directly.
     */
    public String carePlanId;
    public TriggerInfoItem triggerInfo;
    private String id;
    private int type;
    private String fullSendTime;
    private GhnrItem checkItem;
    private LifeScaleItem lifeScaleItem;
    private GhnrItem surveyItem;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFullSendTime() {
        return fullSendTime;
    }

    public void setFullSendTime(String fullSendTime) {
        this.fullSendTime = fullSendTime;
    }

    public GhnrItem getCheckItem() {
        return checkItem;
    }

    public void setCheckItem(GhnrItem checkItem) {
        this.checkItem = checkItem;
    }

    public LifeScaleItem getLifeScaleItem() {
        return lifeScaleItem;
    }

    public void setLifeScaleItem(LifeScaleItem lifeScaleItem) {
        this.lifeScaleItem = lifeScaleItem;
    }

    public GhnrItem getSurveyItem() {
        return surveyItem;
    }

    public void setSurveyItem(GhnrItem surveyItem) {
        this.surveyItem = surveyItem;
    }

    /**
     * Adds no members to GhnrItem, so it carries the same data under its own type.
     */
    public static class LifeScaleItem extends GhnrItem {
    }
}
