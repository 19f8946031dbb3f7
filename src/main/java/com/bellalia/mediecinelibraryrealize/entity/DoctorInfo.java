/*
 * Holds a doctor's id, name, departments and head picture file name, plus an int oncePoints, all
 * through plain getters and setters. No value is checked or derived here; each getter returns
 * exactly what its setter last stored, or the field's default.
 */
package com.bellalia.mediecinelibraryrealize.entity;

/**
 * A doctor whose drugs earn the user points.
 */
public class DoctorInfo {
    private String doctorId;
    private String doctorName;
    private String departments;
    private String headPicFileName;
    /**
     * A primitive int, so an unset value reads as 0, not null, and cannot be told apart from a
     * real zero.
     */
    private int oncePoints;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public void setHeadPicFileName(String headPicFileName) {
        this.headPicFileName = headPicFileName;
    }

    public int getOncePoints() {
        return oncePoints;
    }

    public void setOncePoints(int oncePoints) {
        this.oncePoints = oncePoints;
    }
}
