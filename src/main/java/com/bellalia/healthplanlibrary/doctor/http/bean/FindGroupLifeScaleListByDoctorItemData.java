/*
 * Puts a list of GroupLifeScaleList entries under one group id and group name. It is Serializable,
 * and every field stays null until set.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;
import java.util.List;

public class FindGroupLifeScaleListByDoctorItemData implements Serializable {
    private String groupId;
    private String groupName;
    private List<GroupLifeScaleList> lifeScaleList;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing through it changes this
     * object; the result may be null.
     */
    public List<GroupLifeScaleList> getLifeScaleList() {
        return lifeScaleList;
    }

    public void setLifeScaleList(List<GroupLifeScaleList> lifeScaleList) {
        this.lifeScaleList = lifeScaleList;
    }
}
