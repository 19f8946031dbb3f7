package com.bellalia.healthplanlibrary.doctor.http.bean;

/**
 * A disease shown as a tag of a care summary; addFlag marks the "add" tag, deleteFlag a tag that
 * is removed when tapped.
 */
public class DiseaseType extends com.bellalia.common.diseasetag.bean.DiseaseType {

    private boolean addFlag;
    private boolean deleteFlag;

    public boolean isAddFlag() {
        return addFlag;
    }

    public void setAddFlag(boolean addFlag) {
        this.addFlag = addFlag;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }
}
