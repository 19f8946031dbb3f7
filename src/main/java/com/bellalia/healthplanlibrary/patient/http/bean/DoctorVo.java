/*
 * Describes a doctor by name, specialty and title, all free text. OrderInfo holds one of these, so
 * an order's doctor details arrive nested rather than as flat fields next to its doctorId.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

public class DoctorVo implements Serializable {
    private String doctorName;
    private String doctorSpecialty;
    private String title;

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorSpecialty() {
        return doctorSpecialty;
    }

    public void setDoctorSpecialty(String doctorSpecialty) {
        this.doctorSpecialty = doctorSpecialty;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
