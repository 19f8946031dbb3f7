package com.bellalia.patientcircle.http.bean;

/**
 * 医生服务相关
 */
public class DoctorPackInfoResponse extends BaseModel {
}
