/*
 * Describes one disease community: its id, name, image, introduction, manager and column
 * references, two counts, a follow state and a list of related diseases given by id. Every value
 * is stored and returned unchanged. The nested RelationDisease type implements Serializable and
 * holds only a single id String.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.io.Serializable;
import java.util.List;

/** Fields of a DiseaseCommunityData as exchanged with the server (JSON). */
public class DiseaseCommunityData extends BaseModel {

    private String id;
    private String name;
    /**
     * ordinaryUserCount and postCount are Strings, not numbers, so any arithmetic or sorting on
     * them must parse them first; a count never set stays null.
     */
    private String ordinaryUserCount;
    private String image;
    /**
     * Null until set; getRelationDisease returns the stored list itself, so entries added through
     * it are seen by this object.
     */
    private List<RelationDisease> relationDisease;
    private String postCount;
    private String managerName;
    private String managerId;
    /**
     * columnId and columnName are separate Strings, and setting one does not update the other, so
     * both must be set to keep them in step.
     */
    private String columnId;
    private String columnName;
    private String introduction;
    /**
     * A String rather than a boolean, with no parsing here; callers compare its text to decide the
     * follow state.
     */
    private String isFollow;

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

    public List<RelationDisease> getRelationDisease() {
        return relationDisease;
    }

    public void setRelationDisease(List<RelationDisease> relationDisease) {
        this.relationDisease = relationDisease;
    }

    public String getPostCount() {
        return postCount;
    }

    public void setPostCount(String postCount) {
        this.postCount = postCount;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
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

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public static class RelationDisease implements Serializable {

        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
