/*
 * Doctor-specific part of a user: region ids and names, hospital and department, title and rank,
 * practice details and service flags, all stored as strings. The nested check holds a review
 * record, which carries its own hospital, department and title fields.
 */
package com.bellalia.live.model;

public class UserDoctor {

    public String role;
    public String deptId;
    public String hospitalId;
    public String doctorNum;
    public String cityId;
    public String countryId;
    public String provinceId;
    public String hospital;
    public String province;
    public String city;
    public String country;
    public String title;
    public String titleRank;
    public String skill;
    public String experience;
    public String departments;
    public String cureNum;
    public String entryTime;
    public String checkInGive;
    public String openServiceStatus;
    public String troubleFree;
    public String scholarship;
    public String assistantId;
    public String introduction;
    public String serviceStatus;
    public String expertise;

    public UserDoctorCheck check;
}
