/*
 * Serializable medical record holding a patient's illness description, history, treatment and
 * diagnoses, plus an embedded patient info bean. Both nested bean types implement Serializable
 * too, so a record can be serialized with its patient info and diagnosis list. Most values,
 * including times, are strings; createTime is the only long.
 */
package com.bellalia.patientcircle.entity;

import java.io.Serializable;
import java.util.List;

public class MedicalRecord implements Serializable {

    public String id;
    public String patientId;
    public String illDesc;
    public String illDescImages;
    public String medicalHistory;
    public String treatment;
    public String firstTreatFlag;
    public String illUpdateTime;
    public String diseaseName;
    public String updateTime;
    public long createTime;
    public String relateUserId;
    public String patientInfoId;
    public PatientInfoBean patientInfo;
    public List<DiagnosisListBean> diagnosisList;
    /**
     * Plain boolean not linked to any other field here; it defaults to false.
     */
    public boolean isCheck;

    /**
     * Patient profile embedded in the record. Age, height, weight, sex and birthday are all
     * strings, so numeric use needs parsing.
     */
    public static class PatientInfoBean implements Serializable {
        public String patientId;
        public String cardType;
        public String remarkName;
        public String age;
        public String marryFlag;
        public String createTime;
        public String id;
        public String cardNumber;
        public String telephone;
        public String sex;
        public String birthday;
        public String updater;
        public String updateTime;
        public String profession;
        public String headPicFileName;

        public String province;
        public String city;
        public String creater;
        public String height;
        public String weight;
        public String relatedType;
        public String patientName;
    }

    /**
     * One diagnosis entry: disease id and name, author and update fields, doctor id, suggestion
     * and content.
     */
    public static class DiagnosisListBean implements Serializable{
        public String diseaseId;
        public String diseaseName;
        public String createrName;
        public String creater;
        public String createTime;
        public String updateTime;
        public String updater;
        public String mid;
        public String id;
        public String doctorId;
        public String suggest;
        public String content;
    }
}
