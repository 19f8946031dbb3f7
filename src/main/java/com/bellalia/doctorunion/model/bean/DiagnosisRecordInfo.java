/*
 * Holds one diagnosis record for a patient: module and item titles, a record number, the
 * consultation time, picture URLs with a message about them, and the patient. consultationWay
 * holds a single way, while consultationWays lists several, each with its own input items, as the
 * sample shows.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class DiagnosisRecordInfo extends BaseModel{

    /**
     * createTime : 1478084415000
     * updateTime : 1483330336000
     * userId : 5833c67ca066e7002a2c7649
     * itemType : 1
     * moduleType : diseaseNarration
     * moduleTitle : null
     * itemTitle : 画图记录
     * medicalRecordNo : null
     * consultationWay : {"wayTitle":"电话"}
     * consultationWays : [{"wayType":0,"wayTitle":"门诊","inputItems":[{"inputType":"INPUT","title":"","value":"2017-01-02 11:11:33"},{"inputType":"INPUT","title":"医生性别","value":"男"},{"inputType":"INPUT","title":"医生年龄","value":"18"}]}]
     * consultationTime : 1483330294000
     * patientId : 5833c67ca066e7002a2c7649
     * patient : {...}
     * picUrls : [...]
     * picUrlsMsg : 图片不合法，请重新上传
     */

    public String userId;
    public String medicalRecordNo; 
    public String itemTitle;
    /**
     * Message about the pictures in picUrls, such as the rejection notice shown in the sample.
     */
    public String picUrlsMsg;
    public String moduleTitle;
    public String moduleType;
    public long consultationTime;
    public String patientId;
    public List<String> picUrls;
    public PatientInfo patient;
    public String id;
    public long updateTime;
    public long createTime;
    public int itemType;
    public ConsultationWayInfo consultationWay;
    public List<ConsultationWayInfo> consultationWays;


}
