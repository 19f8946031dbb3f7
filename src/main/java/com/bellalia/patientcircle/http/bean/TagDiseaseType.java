/*
 * Disease type node that adds a list of child nodes of the same type, so disease types can form a
 * tree of any depth.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.healthplanlibrary.patient.http.bean.DiseaseType;

import java.util.List;

public class TagDiseaseType extends DiseaseType{
    private List<TagDiseaseType> children;

    public List<TagDiseaseType> getChildren() {
        return children;
    }

    public void setChildren(List<TagDiseaseType> children) {
        this.children = children;
    }
}
