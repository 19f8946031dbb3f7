/*
 * Holds a doctor's profile as a patient sees it: name, logo address, title, department, hospital,
 * a top-grade flag, skills and follower count. Each field has a getter and setter that store or
 * return the value unchanged.
 */
package com.bellalia.patientcircle.model.bean;

import com.bellalia.common.http.BaseModel;

/**
 * A doctor as a patient sees them; is3A is 1 for a top-grade hospital.
 */
public class PatientDoctorInfo extends BaseModel {

    private String name;
    private String logoUrl;
    private String title;
    private String departments;
    private String hospital;
    /**
     * An int rather than a boolean, so readers compare it with 1 instead of testing it as a flag.
     */
    private int is3A;
    /**
     * One free-text string, not a list of skills.
     */
    private String skill;
    /**
     * A long, so a follower count above Integer.MAX_VALUE still fits.
     */
    private long fans;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getIs3A() {
        return is3A;
    }

    public void setIs3A(int is3A) {
        this.is3A = is3A;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public long getFans() {
        return fans;
    }

    public void setFans(long fans) {
        this.fans = fans;
    }
}
