package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class BloodPressureRemind extends BaseModel {
    /**
     * id : xxx //记录id
     * userId : xxx //用户id
     * patientId : xxx //患者id
     * content : xxx //内容
     * ifOn : true //是否开启
     * createTime : 143254122415
     * updateTime : 143254122415
     * <p>
     * 医生端 内容格式医生头像信息和姓名：xxx医生有时间为你测量血压啦
     * 患者端 内容：有时间为你测量血压啦
     */

    public String id;
    public String userId;
    public String patientId;
    public String content;
    /**
     * Primitive boolean, so an absent ifOn reads as false and the reminder counts as off.
     */
    public boolean ifOn ;
    /**
     * Times are long here, unlike the String times in BloodPressureItem.
     */
    public long createTime;
    public long updateTime;
    public PatientInfo patient;

    public int itemType;

    public String itemTitle;
    public String titleShow;
}
