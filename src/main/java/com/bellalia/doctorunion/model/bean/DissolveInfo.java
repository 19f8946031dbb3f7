/*
 * Describes a team that has been dissolved or deleted: its id, name, a deletedName text, the
 * update time and a titleTip. Each field is private, with a plain getter and setter that store and
 * return the value unchanged, so unset fields read as null or zero.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class DissolveInfo extends BaseModel {

    /**
     * id : 5972abdac36691b0d5494618
     * deletedName : xxx已将团删除
     * name : 团队1
     * updateTime : 1484404785686
     */

    private String id;
    /**
     * Despite its name, the sample value is a whole sentence saying who deleted the team, not only
     * a person's name.
     */
    private String deletedName;
    private String name;
    private long updateTime;
    private String titleTip;

    public String getTitleTip() {
        return titleTip;
    }

    public void setTitleTip(String titleTip) {
        this.titleTip = titleTip;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeletedName() {
        return deletedName;
    }

    public void setDeletedName(String deletedName) {
        this.deletedName = deletedName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
