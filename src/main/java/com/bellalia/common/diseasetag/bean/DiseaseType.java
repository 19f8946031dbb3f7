/*
 * Bean for one node of the disease tree, with id, name, leaf and disable flags, and child nodes.
 */
package com.bellalia.common.diseasetag.bean;

import java.io.Serializable;
import java.util.List;

/** A disease category of the disease tree; leaves are the diseases that can be picked. */
public class DiseaseType implements Serializable {
    private String id;
    private String name;
    private boolean leaf;
    private boolean disable;
    private List<DiseaseType> children;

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

    public List<DiseaseType> getChildren() {
        return children;
    }

    public void setChildren(List<DiseaseType> children) {
        this.children = children;
    }

    /**
     * Nodes are equal only by id; name, flags and children are ignored. A null id never matches,
     * and hashCode gives 0 for it, so such nodes all fall into one hash bucket without being
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DiseaseType && id != null && id.equals(((DiseaseType) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
