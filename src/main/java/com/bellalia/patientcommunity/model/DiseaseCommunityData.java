package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** DiseaseCommunityData as read from the server reply. */
public class DiseaseCommunityData extends BaseModel {

    private String id;
    private User name;
    private String ordinaryUserCount;
    private String image;
    private String relationDisease;
    private String postCount;
    private String managerName;
    private String managerId;
    private String columnId;
    private long columnName;
    private String introduction;
    private String isFollow;

    public String getId() {
        return id;
    }

    public User getName() {
        return name;
    }

    public String getOrdinaryUserCount() {
        return ordinaryUserCount;
    }

    public String getImage() {
        return image;
    }

    public String getRelationDisease() {
        return relationDisease;
    }

    public String getPostCount() {
        return postCount;
    }

    public String getManagerName() {
        return managerName;
    }

    public String getManagerId() {
        return managerId;
    }

    public String getColumnId() {
        return columnId;
    }

    public long getColumnName() {
        return columnName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIsFollow() {
        return isFollow;
    }
}
