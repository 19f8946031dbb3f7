/*
 * Holds one disease label. The no-arg constructor leaves all three fields null, and the
 * two-argument one sets the disease id and name.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** A disease label. id is the record behind it, "0" for a label added by hand. */
public class UnionDiseaseInfo extends BaseModel {
    public String id;
    public String diseaseId;
    public String diseaseName;

    public UnionDiseaseInfo() {
    }

    /**
     * id stays null here, so code that needs the marker value has to call setId afterwards.
     */
    public UnionDiseaseInfo(String diseaseId, String diseaseName) {
        this.diseaseId = diseaseId;
        this.diseaseName = diseaseName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDiseaseId() {
        return diseaseId;
    }

    public void setDiseaseId(String diseaseId) {
        this.diseaseId = diseaseId;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }
}
