/*
 * Serializable holder of a disease's id and name, so it can travel in intent extras or bundles;
 * only the name has accessors.
 */
package com.bellalia.servicespack.doctor.bean;

import java.io.Serializable;

/**
 * A disease a service pack is for.
 */
public class ServicePackDiseaseInfo implements Serializable {

    private String diseaseId;
    private String diseaseName;

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }
}
