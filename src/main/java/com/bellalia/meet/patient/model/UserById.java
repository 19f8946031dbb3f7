/*
 * Holds a user's profile as strings, plus nested source, doctor and login-log objects.
 * toVMeetingUserParam turns it into a VMeetingUserParam, copying the user's name, picture, phone
 * and id, and the department and hospital from the doctor record.
 */
package com.bellalia.meet.patient.model;

import com.bellalia.agoravideo.entity.VMeetingUserParam;

import java.util.HashMap;

public class UserById {

    public String age;
    public String area;
    public String authorityStatus;
    public String birthday;
    public String createTime;
    public String description;
    public String email;
    public String giveCoin;
    public String headPicFileName;
    public String idnum;
    public String lastLoginTime;
    public String limitedPeriodTime;
    public String modifyTime;
    public String name;
    public String openId;
    public String recommendId;// 被推荐人ID
    public String remarks;
    public String sex;
    public String status;
    public String submitTime;
    public String suspend;
    public String telephone;
    public String userId;
    public String unionList;
    public String userLevel;
    /**
     * "userType": "1"
     */
    public String userType;
    public String active;
    public String ageStr;
    public UserSource source;
    public UserDoctor doctor;
    public UserloginLog loginLog;

    public VMeetingUserParam toVMeetingUserParam() {
        VMeetingUserParam userParam = new VMeetingUserParam();
        // The academic title is always set to an empty string; it is not taken from the doctor
        // record.
        userParam.academicTitle = "";
        userParam.userHeadPic = headPicFileName;
        userParam.userId = userId;
        userParam.userName = name;
        userParam.telephone = telephone;
        // Department and hospital fields are copied only when a doctor record exists; otherwise
        // they keep whatever VMeetingUserParam's constructor gives them.
        if (doctor != null) {
            userParam.deptName = doctor.departments;
            userParam.deptId = doctor.deptId;
            userParam.hospitalName = doctor.hospital;
            userParam.hospitalId = doctor.hospitalId;
        }
        // Each call attaches a new empty hospital map, so two returned objects never share one.
        userParam.hospitalMap = new HashMap<>();
        return userParam;
    }
}
