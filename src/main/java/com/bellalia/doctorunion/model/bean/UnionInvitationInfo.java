/*
 * Holds an invitable friend's profile and their union status. unionStatus is the only field with a
 * setter, so it can change after the object is built while the rest stay as loaded.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** A friend who can be invited to a union, with their union status. */
public class UnionInvitationInfo extends BaseModel {
    public String departments;
    public String headPicFileName;
    public String hospital;
    public String name;
    public String title;
    /**
     * An int status code, kept unchecked; setUnionStatus updates it in place.
     */
    public int unionStatus;
    public String userId;

    public String getDepartments() {
        return departments;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public String getHospital() {
        return hospital;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getUnionStatus() {
        return unionStatus;
    }

    public void setUnionStatus(int unionStatus) {
        this.unionStatus = unionStatus;
    }

    public String getUserId() {
        return userId;
    }
}
