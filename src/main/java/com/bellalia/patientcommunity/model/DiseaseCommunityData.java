package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.io.Serializable;
import java.util.List;

/** DiseaseCommunityData as read from the server reply. */
public class DiseaseCommunityData extends BaseModel {

    private String id;
    private String name;
    private String ordinaryUserCount;
    private String image;
    private List<RelationDisease> relationDisease;
    private String postCount;
    private String managerName;
    private String managerId;
    private String columnId;
    private String columnName;
    private String introduction;
    private String isFollow;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOrdinaryUserCount() {
        return ordinaryUserCount;
    }

    public String getImage() {
        return image;
    }

    public List<RelationDisease> getRelationDisease() {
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

    public String getColumnName() {
        return columnName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public static class RelationDisease implements Serializable {

        private String id;

        public String getId() {
            return id;
        }
    }
}
