/*
 * Holds one list of Suggestlist entries under a field whose name keeps its underscores, so the
 * getter and setter carry the same underscored form.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;
import java.util.List;

public class FindOrderDrugData implements Serializable {
    private List<Suggestlist> c_patient_drug_suggest_list;

    public List<Suggestlist> getC_patient_drug_suggest_list() {
        return c_patient_drug_suggest_list;
    }

    public void setC_patient_drug_suggest_list(List<Suggestlist> c_patient_drug_suggest_list) {
        this.c_patient_drug_suggest_list = c_patient_drug_suggest_list;
    }
}
