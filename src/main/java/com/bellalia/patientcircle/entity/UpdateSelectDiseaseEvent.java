/*
 * Event that carries a list of DiseaseType selections. The field what gives the event kind, and
 * TYPE_UPDATE_SELECT_DISEASE is the only kind declared here.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseType;

import java.util.List;

public class UpdateSelectDiseaseEvent {

    public static final int TYPE_UPDATE_SELECT_DISEASE = 0;

    public int what;

    public List<DiseaseType> expertise;

    public UpdateSelectDiseaseEvent(int what, List<DiseaseType> expertise) {
        this.what = what;
        this.expertise = expertise;
    }

}
