/*
 * Holds a care pack with its owning doctor and union, its price, its open flag and the care-plan
 * members attached to it.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** A health care pack: its doctors, price and whether it is open. */
public class HealthCareInfo extends BaseModel {
    public String description;
    public String doctorName;
    public String id;
    /**
     * Null until set. getMembers returns this same list, so changes made through it change the
     * pack.
     */
    public List<CarePlanMemberInfo> members;
    public String name;
    public String packName;
    public int packType;
    /**
     * A String, so totals or comparisons need it parsed first.
     */
    public String price;
    public String unionId;
    public String unionName;
    public String userId;
    /**
     * A boolean named open, which is why its getter is isOpen.
     */
    public boolean open;

    public String getDescription() {
        return description;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getId() {
        return id;
    }

    public List<CarePlanMemberInfo> getMembers() {
        return members;
    }

    public String getName() {
        return name;
    }

    public String getPackName() {
        return packName;
    }

    public int getPackType() {
        return packType;
    }

    public String getPrice() {
        return price;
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

    public boolean isOpen() {
        return open;
    }
}
