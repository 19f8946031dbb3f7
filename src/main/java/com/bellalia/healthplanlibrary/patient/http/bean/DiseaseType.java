package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

/**
 * A check project or disease a patient can follow: a department (not a leaf) opens its own list,
 * a leaf can be picked unless disabled. Two entries with the same id are the same.
 */
public class DiseaseType implements Serializable {

    private String id;
    private String name;
    private boolean leaf;
    private boolean disable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DiseaseType && id != null && id.equals(((DiseaseType) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
