/*
 * Public-field record of a drug case that links a patient, a doctor and a union. It also holds a
 * status, source, remark and prescription URL, plus the prescription lines as
 * AddMedicalCaseItemModel entries.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.mediecinelibraryrealizedoctor.entity.AddMedicalCaseItemModel;

import java.util.List;

public class DrugCaseManagerModel {

    public String id;
    public String userId;
    public String patientId;
    public String patientName;
    /**
     * sex is stored as an int, while age is a String.
     */
    public int sex;
    public String age;
    public String doctorId;
    public String doctorName;
    public String patientMobile;
    public String unionId;
    public long createTime;
    public String status;
    public String sourceType;
    public String remark;
    public String headPicFileName;
    public String prescriptionUrl;
    public List<AddMedicalCaseItemModel> prescriptionDetails;

}
