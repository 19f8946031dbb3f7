/*
 * Holds one membership application: the applicant's profile and phone number, a remark, the submit
 * time and the union applied to.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** An application to become a paying member of a union. */
public class MembershipApplyInfo extends BaseModel {
    /**
     * age is kept as a String, while sex and relatedType are ints; none of them is checked here.
     */
    public String age;
    public String authId;
    public String headPicFileName;
    public String id;
    public String name;
    public int relatedType;
    public String remark;
    public int sex;
    /**
     * A long time value, read through getSubmitTime; formatting it is left to callers.
     */
    public long submitTime;
    public String telephone;
    public String unionName;

    public String getAge() {
        return age;
    }

    public String getAuthId() {
        return authId;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getRelatedType() {
        return relatedType;
    }

    public String getRemark() {
        return remark;
    }

    public int getSex() {
        return sex;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getUnionName() {
        return unionName;
    }
}
