/*
 * Holds lifeScaleId, title and version as strings, each null until set.
 * FindGroupLifeScaleListByDoctorItemData keeps a list of these, and FindActiveListByDoctorItem has
 * the same fields but is an unrelated type.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class GroupLifeScaleList implements Serializable {
    private String lifeScaleId;
    private String title;
    private String version;

    public String getLifeScaleId() {
        return lifeScaleId;
    }

    public void setLifeScaleId(String lifeScaleId) {
        this.lifeScaleId = lifeScaleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
