/*
 * Pairs a column name with a selected flag. The flag starts false, and both values are stored and
 * returned unchanged by plain accessors.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a CommunityData as exchanged with the server (JSON). */
public class CommunityData extends BaseModel {

    private String columnName;
    private boolean selected;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
