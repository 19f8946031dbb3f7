package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** CommunityData as read from the server reply. */
public class CommunityData extends BaseModel {

    private long columnName;
    private boolean selected;

    public long getColumnName() {
        return columnName;
    }

    public boolean isSelected() {
        return selected;
    }
}
