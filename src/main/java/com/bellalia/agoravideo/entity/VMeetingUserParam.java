/*
 * Flat parameter form of a meeting user, filled by VMeetingUser.toVMeetingUserParam, which leaves
 * hospitalId and userType unset. Unlike in VMeetingUser, userType here is a String, not an int.
 */
package com.bellalia.agoravideo.entity;

import java.io.Serializable;
import java.util.HashMap;

public class VMeetingUserParam implements Serializable {
    public final static int ROLE_CREATOR = 1;//创建者
    public final static int ROLE_GUEST = 2;//参会者
    public final static int ROLE_AUDIENCE = 3;//旁观者（不参会）
    public final static int ROLE_MANAGER_VIRTUAL = -1;//科室或医院伪造用户
    public String userId;

    public String userName;
    public String userHeadPic;
    public HashMap<String, Object> hospitalMap;


    public String academicTitle;
    public String telephone;
    public String hospitalId;
    public String hospitalName;
    public String deptId;
    public String deptName;
    public String userType;


}
