/*
 * Holds the created group's id, name, image and introduction together with its column. The
 * constructor fills every field, and nothing checks them.
 */
package com.bellalia.patientcommunity.event;

import java.io.Serializable;

/**
 * The group just created, as other screens insert it.
 */
public class CommunityGroupEventModel implements Serializable {

    /**
     * All fields are public and can be changed after construction.
     */
    public String columnId;
    public String columnName;
    public String id;
    public String name;
    public String image;
    public String introduction;

    public CommunityGroupEventModel(String columnId, String columnName, String id, String name,
                                    String image, String introduction) {
        this.columnId = columnId;
        this.columnName = columnName;
        this.id = id;
        this.name = name;
        this.image = image;
        this.introduction = introduction;
    }
}
