/*
 * Describes a community as a selectable item: id, name, image, an int member count and a selected
 * flag.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a SocialModel as exchanged with the server (JSON). */
public class SocialModel extends BaseModel {

    private String name;
    private String image;
    /**
     * A plain boolean that starts false; nothing in this class changes it except setSelected.
     */
    private boolean selected;
    private String id;
    /**
     * An int here, so an unset count reads as 0; the same count is a string in SimpleCommunity.
     */
    private int ordinaryUserCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrdinaryUserCount() {
        return ordinaryUserCount;
    }

    public void setOrdinaryUserCount(int ordinaryUserCount) {
        this.ordinaryUserCount = ordinaryUserCount;
    }
}
