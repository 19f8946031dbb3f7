package com.bellalia.patientcircle.http.bean;

/**
 * The patient's chat session with a doctor.
 */
public class GetPatientSessionData extends BaseModel {

    private String gid;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
