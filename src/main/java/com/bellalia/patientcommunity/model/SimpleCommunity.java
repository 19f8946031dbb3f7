/*
 * Gives a short view of a community: id, name, image and member count, with accessors that only
 * store and return.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a SimpleCommunity as exchanged with the server (JSON). */
public class SimpleCommunity extends BaseModel {

    private String id;
    private String name;
    /**
     * Held as a string, unlike the int count in SocialModel, so a value cannot be copied between
     * the two without parsing.
     */
    private String ordinaryUserCount;
    private String image;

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

    public String getOrdinaryUserCount() {
        return ordinaryUserCount;
    }

    public void setOrdinaryUserCount(String ordinaryUserCount) {
        this.ordinaryUserCount = ordinaryUserCount;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
