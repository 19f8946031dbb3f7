/*
 * Plain request parameters for a meeting detail, with PASSIVE and ACTIVE string constants.
 */
package com.bellalia.agoravideo.entity;

import java.util.List;

public class MeetingDetailParam {
    public static final String PASSIVE = "passive";
    public static final String ACTIVE = "active";
    public String meetingName;
    public List<String> inviteesList;
    public String sponsor;//userId
    public String inviter;//userId
    public String channelId;
    public String joinWay;
    /**
     * meetingType is 1 unless set.
     */
    public int meetingType = 1;
    public String gid;
    public String invitees;
}
