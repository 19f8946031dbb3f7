/*
 * Holds a recommended service pack, the doctor who offers it and that doctor's union as public
 * fields. Every field has a getter except itemViewType.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** A recommended service pack with its doctor. itemViewType is set by lists that mix row kinds. */
public class CommendServiceInfo extends BaseModel {
    public String department;
    public String headPic;
    public String hospitalName;
    /**
     * An int flag rather than a boolean, returned unchanged by getIsUnionMember.
     */
    public int isUnionMember;
    public String name;
    public String packId;
    public int packType;
    /**
     * Kept as a String, so any arithmetic on the price has to parse it first.
     */
    public String price;
    public String skill;
    public String title;
    public String unionId;
    public String unionName;
    public String userId;
    /**
     * Defaults to 0 and has no getter, so lists write and read the public field.
     */
    public int itemViewType;

    public String getDepartment() {
        return department;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getIsUnionMember() {
        return isUnionMember;
    }

    public String getName() {
        return name;
    }

    public String getPackId() {
        return packId;
    }

    public int getPackType() {
        return packType;
    }

    public String getPrice() {
        return price;
    }

    public String getSkill() {
        return skill;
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
