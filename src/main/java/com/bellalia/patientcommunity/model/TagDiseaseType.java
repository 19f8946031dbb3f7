/*
 * Disease type extended with a list of TagDiseaseType children, so its nodes can form a tree of
 * any depth.
 */
package com.bellalia.patientcommunity.model;

import java.util.List;

public class TagDiseaseType extends DiseaseType {
    private List<TagDiseaseType> children;

    public List<TagDiseaseType> getChildren() {
        return children;
    }

    public void setChildren(List<TagDiseaseType> children) {
        this.children = children;
    }
}
