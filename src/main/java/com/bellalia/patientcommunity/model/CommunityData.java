package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** CommunityData as read from the server reply. */
public class CommunityData extends BaseModel {

    private String columnName;
    private boolean selected;

    public String getColumnName() {
        return columnName;
    }

    public boolean isSelected() {
        return selected;
    }
}
