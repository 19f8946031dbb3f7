/*
 * Holds a patient report: its status code, description, patient details and team member list.
 * ReportStatus names the four status codes, 0 to 3.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class ReportPatientInfo extends BaseModel {
    
    public int reportStatus;//上报状态。0待审核、1通过、2拒绝、3已过期
    public String reportDesc;//上报描述
    public PatientInfo patientVO;//其他信息，"type",1表示自己跟进的患者、2表示移交的患者
    /** 团队成员列表 */
    public List<PatientInfo> doctorPatientList ;
    
    /**
     * Here 2 means refused, unlike PatientGroupInfo.ReportStatus, where 2 means not reported.
     */
    public static class ReportStatus {
        // 表示审核中
        public static final int AUDIT = 0;
        // 表示审核通过
        public static final int PASS = 1;
        // 表示审核驳回
        public static final int REFUSE = 2;
        // 表示逾期失效
        public static final int OVERDUE = 3;
    }
}
