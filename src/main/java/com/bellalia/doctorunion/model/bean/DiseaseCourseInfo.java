package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

import java.util.List;

/**
 * A disease course summary. The Title fields arrive as ready display text, per the sample where
 * consultationTimeTitle includes its label. consultationOptions and picUrls may be empty lists.
 */
public class DiseaseCourseInfo extends BaseModel{


    /**
     * createTime : 1481003255000
     * updateTime : 1481003255000
     * userId : 5833c67ca066e7002a2c7649
     * itemType : 2
     * moduleType : diseaseIndex
     * moduleTitle : null
     * itemTitle : 病指标 A
     * lastUpdateTimeTitle : 1.xxx
     * consultationWayIconUrl : null
     * consultationWayTitle : 2.xxx
     * consultationTimeTitle : 最近会诊时间：4.xxx
     * consultationOptions : []
     * picUrls : []
     * patientId : 5833c67ca066e7002a2c7649
     * patient : {...}
     */

    public String userId;
    public String itemTitle;
    public String moduleTitle;
    public String moduleType;
    public String lastUpdateTimeTitle;
    public String consultationWayIconUrl;
    public String consultationWayTitle;
    public String consultationTimeTitle;
    public String patientId;
    public PatientInfo patient;
    public String id;
    public long  updateTime;
    public long  createTime;
    public int itemType;
    public List<KeyValueInfo> consultationOptions;
    public List<String> picUrls;
}
