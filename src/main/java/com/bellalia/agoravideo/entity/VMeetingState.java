/*
 * Snapshot of one meeting's state: status, remaining time, counts and mode flags, together with
 * the owner data and the users currently online.
 */
package com.bellalia.agoravideo.entity;

import java.util.List;

public class VMeetingState {
    public String meetingId;
    //会议状态 0 未开始，1 开始，2结束
    public int status;
    //剩余时间
    public int remainingTime;
    //是否刷新用户列表，1为刷新，0为不刷新
    public int refreshUserList;
    // 声音模式设置0：高保真模式，1：通话模式
    public String volumeType;
    //参会人数
    public int joinNumber;
    //主持人数
    public  int compereNumber;
    // 是否为长期视频会议，1：是，0：否
    public int allowLongTermUse;

    public VMeetingOwnerState meetingData;
    public List<VMeetingUser> onlineUsers;
}
