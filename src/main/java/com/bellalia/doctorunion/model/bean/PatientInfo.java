/*
 * Holds one patient's base record: identity, contact and region fields, disease labels in two
 * lists, and paid memberships.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** A patient's base record. */
public class PatientInfo extends BaseModel {
    /**
     * id, province, city, telephone and patientLabels have no getters and are read through the
     * public fields.
     */
    public String id;
    public String userId;
    public String name;
    public int sex;
    public String age;
    public String area;
    public String province;
    public String city;
    public String idnum;
    public String headPicFileName;
    public String telephone;
    /**
     * Holds the same entry type as patientLabelVOS, but the two are kept as separate fields and
     * only patientLabelVOS has a getter.
     */
    public List<UnionDiseaseInfo> patientLabels;
    public List<UnionDiseaseInfo> patientLabelVOS;
    public List<PayMemberInfo> payMemberInfoVos;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getArea() {
        return area;
    }

    public String getIdnum() {
        return idnum;
    }

    public String getHeadPicFileName() {
        return headPicFileName;
    }

    public List<UnionDiseaseInfo> getPatientLabelVOS() {
        return patientLabelVOS;
    }

    public List<PayMemberInfo> getPayMemberInfoVos() {
        return payMemberInfoVos;
    }
}
