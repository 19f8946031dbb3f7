/*
 * Carries a column's name, its introduction text and two image addresses, headImage and image. All
 * four are independent Strings with plain accessors.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a ColumnInfoData as exchanged with the server (JSON). */
public class ColumnInfoData extends BaseModel {

    private String introduction;
    private String name;
    /**
     * headImage and image are separate values, and neither falls back to the other when null, so
     * callers must choose which one to show.
     */
    private String headImage;
    private String image;

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
