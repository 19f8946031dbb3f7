/*
 * Holds a doctor check entry: checker, time, department, hospital, license number and expiry,
 * title and remark, all strings.
 */
package com.bellalia.meet.patient.model;

public class UserDoctorCheck {
    public String checkTime;
    public String checker;
    public String checkerId;
    public String deptId;
    public String departments;
    public String hospitalId;
    public String hospital;
    public String licenseExpire;
    public String licenseNum;
    public String title;
    public String remark;
}
