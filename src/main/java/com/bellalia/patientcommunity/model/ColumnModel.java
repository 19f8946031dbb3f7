/*
 * Holds a column's id, full and short names, image and introduction, plus a selected flag. All
 * values pass through their setters and getters unchanged.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a ColumnModel as exchanged with the server (JSON). */
public class ColumnModel extends BaseModel {

    private String id;
    private String name;
    private String shortName;
    /**
     * Defaults to false on a new instance. setSelected changes only this object, so keeping just
     * one column selected across a list is up to the caller.
     */
    private boolean selected;
    private String image;
    private String introduction;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
