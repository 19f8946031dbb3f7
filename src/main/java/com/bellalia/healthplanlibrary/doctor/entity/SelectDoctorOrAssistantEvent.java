/*
 * Event carrying a list of DoctorAssistantBean selections; the constructor stores the list it is
 * given.
 */
package com.bellalia.healthplanlibrary.doctor.entity;

import java.util.List;

public class SelectDoctorOrAssistantEvent {
    public List<DoctorAssistantBean> params;

    public SelectDoctorOrAssistantEvent(List<DoctorAssistantBean> params) {
        this.params = params;
    }
}
