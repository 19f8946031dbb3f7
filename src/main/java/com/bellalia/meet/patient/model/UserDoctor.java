/*
 * Doctor record nested in UserById; every field is a string. toVMeetingUserParam reads
 * departments, deptId, hospital and hospitalId from it, while the other fields, including the
 * nested check record, are not read by that conversion.
 */
package com.bellalia.meet.patient.model;

public class UserDoctor {
    public String assistantId;
    public UserDoctorCheck check;
    public String checkInGive;
    public String city;
    public String cityId;
    public String country;
    public String countryId;
    public String cureNum;
    public String departments;
    public String deptId;
    public String doctorNum;
    public String entryTime;
    public String experience;
    public String expertise;
    public String hospital;
    public String hospitalId;
    public String introduction;
    public String openServiceStatus;
    public String province;
    public String provinceId;
    public String role;
    public String scholarship;
    public String serviceStatus;
    public String skill;
    public String title;
    public String titleRank;
    public String troubleFree;
}
