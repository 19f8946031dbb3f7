/*
 * Plain parameter object for a department meeting, holding the founding and doctor user
 * identities, start and end times, several flags and two user lists.
 */
package com.bellalia.agoravideo.entity;

import java.util.ArrayList;
import java.util.List;

public class DepartmentMeetingParam {
    /**
     * allowedInvite defaults to true, while the other boolean flags default to false.
     */
    public boolean allowedInvite = true;
    public String doctorUserId;
    public String doctorUserName;
    public String foundingUserId;
    public String foundingUserName;
    public long endTime;
    public boolean immediately;
    public String meetingNumber;
    public long startTime;
    public String title;
    public boolean autoVideo;


    /**
     * Both user lists start empty rather than null, so entries can be added straight away.
     */
    public List<DepartmentMeetingParamUser> listenerUserInfoVOList = new ArrayList<>();

    public List<DepartmentMeetingParamUser> userInfoVOList = new ArrayList<>();


    public static class DepartmentMeetingParamUser{
        public DepartmentMeetingParamUser(){}
        public DepartmentMeetingParamUser(String userId){
            this.userId = userId;
        }
        public String userId;
    }
}
