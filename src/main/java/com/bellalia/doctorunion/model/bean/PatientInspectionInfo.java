/*
 * Holds one patient inspection record: ids, a ModuleTypeBP card, the patient as a string, the
 * cached last message, and the creation and update times.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class PatientInspectionInfo extends BaseModel {
    public String id;
    public String patientId;
    public String userId;
    public ModuleTypeBP cardBP;
    public String patient;
    //    缓存当前最后一条记录的内容
    public String showLastMsg;
    public long createTime;
    public long updateTime;
}
