/*
 * Holds one doctor's request to join a union: the doctor's profile, the request id, the union and
 * the apply date.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** A doctor applying to join a union. */
public class NewMemberInfo extends BaseModel {
    /**
     * A long date value; formatting it is left to callers.
     */
    public long applyDate;
    public String departments;
    public String headPicFileName;
    public String hospital;
    /**
     * joinId, userId and unionId are three separate ids carried side by side.
     */
    public String joinId;
    public String name;
    public String title;
    public String unionId;
    public String unionName;
    public String userId;

    public long getApplyDate() {
        return applyDate;
    }

    public String getDepartments() {
        return departments;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public String getHospital() {
        return hospital;
    }

    public String getJoinId() {
        return joinId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getUnionName() {
        return unionName;
    }

    public String getUserId() {
        return userId;
    }
}
