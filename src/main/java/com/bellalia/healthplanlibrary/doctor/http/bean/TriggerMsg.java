/*
 * Holds six reminder message texts, three for the doctor and three for the patient, each a private
 * String behind a plain getter and setter with no checks or derived values.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

public class TriggerMsg extends BaseModel {

    /**
     * remindDoctor1 : 姓名后各种情况不打卡  姓名后各种情况不打卡
     * remindDoctor2 : 14点前姓名后各种情况没打卡发消息给医生
     * remindDoctor3 : 21点之前姓名后各种情况没打卡发消息给医生
     * remindPatient1 : 14点之前没打卡 发消息提醒病人点击提醒按钮  14点之前没打卡 发消息提醒病人点击提醒按钮
     * remindPatient2 : 21点之前没打卡发消息提醒病人填写问卷  21点之前没打卡发消息提醒病人填写问卷
     * remindPatient3 : 发消息提醒病人打卡
     */

    private String remindDoctor1;
    /**
     * All six fields start as null, and they stay null until their setter is called.
     */
    private String remindDoctor2;
    private String remindDoctor3;
    private String remindPatient1;
    private String remindPatient2;
    private String remindPatient3;

    /**
     * Returns the stored text unchanged, or null if it was never set.
     */
    public String getRemindDoctor1() {
        return remindDoctor1;
    }

    /**
     * Accepts any value, including null or an empty string, and replaces the earlier text. The
     * other five setters follow the same rule.
     */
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
     * The patient getters, like the doctor getters, do no formatting.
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

    /**
     * Last setter. Nothing links the six texts, so setting one leaves the others as they were.
     */
    public void setRemindPatient3(String remindPatient3) {
        this.remindPatient3 = remindPatient3;
    }
}
