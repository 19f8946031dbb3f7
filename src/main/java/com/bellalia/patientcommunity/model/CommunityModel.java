/*
 * Holds a community's id, full and short names, head image, column name, introduction and an int
 * type. Each is stored and returned unchanged by its accessor pair.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a CommunityModel as exchanged with the server (JSON). */
public class CommunityModel extends BaseModel {

    private String id;
    private String name;
    private String shortName;
    private String headImage;
    /**
     * Defaults to 0 when never set. No values are defined or checked here, so callers decide what
     * each number means.
     */
    private int type;
    /**
     * Only the column's name is held, not its id, so this object cannot be matched to a column by
     * id alone.
     */
    private String columnName;
    private String introduction;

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

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
