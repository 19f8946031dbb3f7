/*
 * Holds six independent reminder texts, three levels for each of two directions, set and read
 * through plain accessors. Nothing here picks a level, falls back from one level to another, or
 * checks that the levels are filled in order.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseModel;

public class TriggerMsg extends BaseModel {
    private String remindDoctor1;//患者触发的第1级提醒信息（患者触发）
    private String remindDoctor2;//患者触发的第2级提醒信息（患者触发）
    private String remindDoctor3;//患者触发的第3级提醒信息（患者触发）
    private String remindPatient1;//医生触发的第1级提醒信息（医生触发）
    private String remindPatient2;//医生触发的第2级提醒信息（医生触发）
    private String remindPatient3;//医生触发的第3级提醒信息（医生触发）

    /**
     * Each getter returns exactly what was set, so an unset level reads as null rather than an
     * empty string, and callers must handle that null themselves.
     */
    public String getRemindDoctor1() {
        return remindDoctor1;
    }

    public void setRemindDoctor1(String remindDoctor1) {
        this.remindDoctor1 = remindDoctor1;
    }

    public String getRemindDoctor2() {
        return remindDoctor2;
    }

    public void setRemindDoctor2(String remindDoctor2) {
        this.remindDoctor2 = remindDoctor2;
    }

    public String getRemindDoctor3() {
        return remindDoctor3;
    }

    public void setRemindDoctor3(String remindDoctor3) {
        this.remindDoctor3 = remindDoctor3;
    }

    /**
     * The Patient accessors mirror the Doctor ones one for one, with the same null behaviour.
     */
    public String getRemindPatient1() {
        return remindPatient1;
    }

    public void setRemindPatient1(String remindPatient1) {
        this.remindPatient1 = remindPatient1;
    }

    public String getRemindPatient2() {
        return remindPatient2;
    }

    public void setRemindPatient2(String remindPatient2) {
        this.remindPatient2 = remindPatient2;
    }

    public String getRemindPatient3() {
        return remindPatient3;
    }

    public void setRemindPatient3(String remindPatient3) {
        this.remindPatient3 = remindPatient3;
    }
}
