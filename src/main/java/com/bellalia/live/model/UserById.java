/*
 * User profile with nested source, doctor and login records, with nearly every field held as a
 * string. toVMeetingUserParam copies the identity fields and the doctor's department and hospital
 * into a new VMeetingUserParam.
 */
package com.bellalia.live.model;

import com.bellalia.agoravideo.entity.VMeetingUserParam;

import java.util.HashMap;

public class UserById {

    public String userId;
    public String userType;
    public String userLevel;
    public String openId ;
    public String headPicFileName;
    public String name ;
    public String telephone ;
    public String sex ;

    public String age ;

    public String birthday;
    public String ageStr ;
    public String description;
    public String area ;
    public String  active;
    public String suspend;

    /**接诊状态，0是已接诊，1是休息中*/
    public String  authorityStatus;
    public String status;
    public String email;
    public String idnum;
    public String remarks;
    public String recommendId;
    public UserSource  source;
    public UserDoctor doctor;
    public String  lastLoginTime;
    public UserloginLog loginLog;
    public String createTime;
    public String modifyTime;
    public String submitTime;

    /**统一注册平台审核通过后反馈的unionId*/
    public String  unionList;

    public String giveCoin;
    public String limitedPeriodTime;

    public VMeetingUserParam toVMeetingUserParam() {
        VMeetingUserParam userParam = new VMeetingUserParam();
        // academicTitle is always the empty string; no field of this class is copied into it.
        userParam.academicTitle = "";

        userParam.userHeadPic = headPicFileName;
        userParam.userId = userId;
        userParam.userName = name;
        userParam.telephone = telephone;
        // With no doctor record, the department and hospital fields of the result keep whatever a
        // new VMeetingUserParam starts with.
        if (doctor != null) {
            userParam.deptName = doctor.departments;
            userParam.deptId = doctor.deptId;

            userParam.hospitalName = doctor.hospital;
            userParam.hospitalId  = doctor.hospitalId;
        }
        // Each call gets a new empty map, so results from separate calls never share a
        // hospitalMap.
        userParam.hospitalMap = new HashMap<>();
        return userParam;
    }
}
