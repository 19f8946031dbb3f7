/*
 * Plain data holder for the first service-customization screen: doctor details, texts and an IM
 * group id.
 */
package com.bellalia.patientcircle.model.bean;

import com.bellalia.common.http.BaseModel;

/**
 * @描述 初次获取的服务定制信息
 */
public class FirstDoctorServiceInfo extends BaseModel {
    public String title;
    public String doctorName;
    public String department;
    public String doctorHeadPic;
    public String remark;
    public String remindRemark;
    public String imGroupId;
}
