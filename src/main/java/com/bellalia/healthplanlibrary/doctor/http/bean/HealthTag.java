/*
 * Holds a name, a string num and a list of patient id strings. Nothing here ties num to
 * patientIds.size(), so a tag holding three ids may carry any num.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class HealthTag implements Serializable {
    private String name;
    private String num;
    private List<String> patientIds;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<String> getPatientIds() {
        return patientIds;
    }

    public void setPatientIds(List<String> patientIds) {
        this.patientIds = patientIds;
    }
}
