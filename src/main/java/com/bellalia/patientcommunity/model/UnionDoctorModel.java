/*
 * Describes one doctor in a union: id, head picture file name, name, departments, title and
 * hospital, all strings that the accessors store and return unchanged.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a UnionDoctorModel as exchanged with the server (JSON). */
public class UnionDoctorModel extends BaseModel {

    private String doctorId;
    /**
     * Holds a file name rather than a full location, so whoever shows the picture must build its
     * location from it.
     */
    private String headPicFileName;
    private String name;
    /**
     * Departments is a single string, so any splitting into separate departments is up to the
     * reader.
     */
    private String departments;
    private String title;
    private String hospital;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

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

    public String getDepartments() {
        return departments;
    }

    public void setDepartments(String departments) {
        this.departments = departments;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }
}
