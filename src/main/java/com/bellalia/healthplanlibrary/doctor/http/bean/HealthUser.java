/*
 * Holds a patientId, a name and a headPicFileName, all Strings that are null until set. Since
 * String is itself Serializable, standard Java serialization can write an instance out and read it
 * back whole.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class HealthUser implements Serializable {
    private String headPicFileName;
    private String name;
    private String patientId;

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
