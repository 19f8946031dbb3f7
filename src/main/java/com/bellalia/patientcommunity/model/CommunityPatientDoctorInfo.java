/*
 * Carries a doctor's name, skill text, logo address, title, department, hospital and an is3A
 * value. All are Strings, stored and returned without change.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a CommunityPatientDoctorInfo as exchanged with the server (JSON). */
public class CommunityPatientDoctorInfo extends BaseModel {

    private String name;
    private String skill;
    /**
     * Null until set; no default image is substituted here.
     */
    private String logoUrl;
    private String title;
    /**
     * A single String, not a list; any splitting into several departments is left to callers.
     */
    private String departments;
    private String hospital;
    /**
     * Kept as text rather than a boolean and never parsed here, so callers compare it as a String.
     */
    private String is3A;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getIs3A() {
        return is3A;
    }

    public void setIs3A(String is3A) {
        this.is3A = is3A;
    }
}
