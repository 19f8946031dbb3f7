/*
 * Holds one union doctor as patients see them: profile, hospital, union, logo and a list of
 * symptom tags.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** A doctor of a union as shown to patients. */
public class UnionDoctorInfo extends BaseModel {
    public String departments;
    /**
     * Items are SymptomInfo tags. The list is null until set, and getDiseaseInfo returns this same
     * list.
     */
    public List<SymptomInfo> diseaseInfo;
    public String doctorId;
    public String headPicFileName;
    public String hospital;
    /**
     * hospitalIs3A and isVisit are int flags, not booleans, and are returned unchanged.
     */
    public int hospitalIs3A;
    public int isVisit;
    public String logoUrl;
    public String name;
    public String skill;
    public String title;
    public String unionId;

    public String getDepartments() {
        return departments;
    }

    public List<SymptomInfo> getDiseaseInfo() {
        return diseaseInfo;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public String getHospital() {
        return hospital;
    }

    public int getHospitalIs3A() {
        return hospitalIs3A;
    }

    public int getIsVisit() {
        return isVisit;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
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
}
