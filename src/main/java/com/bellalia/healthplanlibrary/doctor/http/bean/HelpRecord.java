/*
 * Holds one help record: an orderId, a help message, a call time already formatted as text, a
 * status, and a patient's name, age, sex and icon. Every field is a String, age, sex and status
 * included. Numeric comparison needs parsing, and matching against codes needs string equality.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class HelpRecord implements Serializable {
    /**
     * Preformatted text, so ordering records by it compares characters, not points in time.
     */
    private String callTimeStr;
    private String helpMsg;
    private String orderId;
    private String patientAge;
    private String patientIcon;
    private String patientName;
    private String patientSex;
    /**
     * A String here, unlike the int status of FollowItem and FollowTemplate, so compare it with
     * equals, not ==.
     */
    private String status;

    public String getCallTimeStr() {
        return callTimeStr;
    }

    public void setCallTimeStr(String callTimeStr) {
        this.callTimeStr = callTimeStr;
    }

    public String getHelpMsg() {
        return helpMsg;
    }

    public void setHelpMsg(String helpMsg) {
        this.helpMsg = helpMsg;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public void setPatientAge(String patientAge) {
        this.patientAge = patientAge;
    }

    public String getPatientIcon() {
        return patientIcon;
    }

    public void setPatientIcon(String patientIcon) {
        this.patientIcon = patientIcon;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
