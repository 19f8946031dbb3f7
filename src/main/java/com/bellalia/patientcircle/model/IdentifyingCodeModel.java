package com.bellalia.patientcircle.model;

/**
 * The sent verification code's message id, which the check sends back.
 */
public class IdentifyingCodeModel {

    private String smsid;

    public String getSmsid() {
        return smsid;
    }

    public void setSmsid(String smsid) {
        this.smsid = smsid;
    }
}
