/*
 * Holds the profile fields shown for one doctor in a list, as public fields.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** A doctor in a health care list. */
public class DoctorInfo extends BaseModel {
    public String department;
    public String headPic;
    public String hospitalName;
    public String name;
    public String title;
    public String userId;
    /**
     * hospitalLevel and skill have no getters, so code reads them through the public fields.
     */
    public String hospitalLevel;
    public String skill;

    public String getDepartment() {
        return department;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }
}
