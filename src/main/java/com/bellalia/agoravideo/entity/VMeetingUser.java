/*
 * Serializable meeting participant with role constants and conversions to the request parameter
 * type and to the IM user type. canBroadcast decides from meetingRole whether the user may
 * publish. checkAgoraIdList picks the Agora id to use and falls back to userId.
 */
package com.bellalia.agoravideo.entity;

import android.text.TextUtils;

import com.bellalia.imsdk.entity.GroupInfo2Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VMeetingUser implements Serializable {
    public final static int ROLE_CREATOR = 1;//创建者
    public final static int ROLE_GUEST = 2;//参会者
    public final static int ROLE_AUDIENCE = 3;//旁观者（不参会）
    public final static int ROLE_MANAGER_VIRTUAL = -1;//科室或医院伪造用户
    public String userId;
    /**
     * app id
     * 1为医生帮，2为患者帮
     */
    public String clientAppId;
    /**
     * 会议角色
     * 1为创建者，
     * 2为参会者(主持人)，
     * 3为旁观者（观众），旁观可以接收双方视频和音频
     */
    public int meetingRole;

    public int isCreator;

    public int userType;

    public String userName;
    public String userHeadPic;
    public HashMap<String, Object> hospitalMap;
    public String agoraUserId;
    public List<String> agoraUserIds;
    public String clientAppTag;
    public String meetingId;
    public String hospitalId;
    public String hospitalName;
    public String deptId;
    public String deptName;
    public int onlineStatus;
    public String academicTitle;
    public String companyId;
    public String telephone;
    public int callStatus;//通话状态/**1:接通;2:拒接;3:拨号无响应;4:无法接通;5:未接听*/
    public int handupFlag;//举手标识 0：无 1：正在举手
    public int isPushflowing;// 推流标识 0：无 1：正在推流

    public boolean localMute;

    public ArrayList<VMeetingUser> virtualSubList;
    public List<String> shareAgoreUids;
    public boolean virtualIsDept;
    public boolean virtualShowingSub;


    /**
     * Appends the app tag after an underscore, so name "X" with tag "doc" gives "X_doc". A null or
     * empty tag returns the name alone.
     */
    public String nameWithApp() {
        if (TextUtils.isEmpty(clientAppTag)) {
            return userName;
        }
        return userName + "_" + clientAppTag;
    }

    /**
     * Copies only the profile fields. academicTitle is always blank, hospitalId and userType are
     * not carried over, and hospitalMap is the same map instance rather than a copy.
     */
    public VMeetingUserParam toVMeetingUserParam() {
        VMeetingUserParam user = new VMeetingUserParam();
        user.academicTitle = "";
        user.userHeadPic = userHeadPic;
        user.userId = userId;
        user.userName = userName;
        user.telephone = telephone;
        user.deptName = deptName;
        user.deptId = deptId;
        user.hospitalName = hospitalName;
        user.hospitalMap = hospitalMap;
        return user;
    }

    /**
     * Maps only id, name and picture.
     */
    public GroupInfo2Bean.Data.UserInfo toImUser() {
        GroupInfo2Bean.Data.UserInfo user = new GroupInfo2Bean.Data.UserInfo();
        user.id = userId;
        user.name = userName;
        user.pic = userHeadPic;
        return user;
    }

    public boolean canBroadcast() {
        // Creators (1) and guests (2) can publish; audience (3) and the virtual role (-1) cannot.
        return meetingRole == ROLE_GUEST || meetingRole == ROLE_CREATOR;
    }

    public String checkAgoraIdList() {
        //没有声网ID列表时使用userId
        if (agoraUserIds == null || agoraUserIds.size() == 0) {
            return userId;
        }
        // Only the first id is used, so ["a","b"] returns "a".
        return agoraUserIds.get(0);
    }

}
