/*
 * Holds one self-management record that links a patient, a patient inspection and a doctor union.
 * It also carries message texts, creation and update times, and granted modules and grants. Both
 * collection fields start null until assigned.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class MyselfManageInfo  extends BaseModel{
    public String id;
    public String unionId;
    public PatientInspectionInfo patientInspection;
    public PatientInfo patient;
    public DoctorUnionInfo doctorUnion;
    public String showLastMsg;
    public String guideMsg;
    public long createTime;
    public long updateTime;
    /**
     * Declared as a concrete ArrayList, while grants below uses the List interface.
     */
    public ArrayList<GrantedItemModules> grantedItemModules;
    public List<GrantsInfo> grants;

}
