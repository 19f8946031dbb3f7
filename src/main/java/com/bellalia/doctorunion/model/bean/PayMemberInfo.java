/*
 * Holds one of a patient's union memberships: the union name, a description and two int status
 * codes.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** A patient's paid membership of a union. */
public class PayMemberInfo extends BaseModel {
    public String desc;
    /**
     * descStatus and status are separate ints, each returned unchanged.
     */
    public int descStatus;
    public int status;
    public String unionName;

    public String getDesc() {
        return desc;
    }

    public int getDescStatus() {
        return descStatus;
    }

    public int getStatus() {
        return status;
    }

    public String getUnionName() {
        return unionName;
    }
}
