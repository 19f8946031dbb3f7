/*
 * Groups everything joined to one meeting: its IM groups, devices and hosts, each as a list.
 */
package com.bellalia.meet.patient.model;

import java.util.List;

public class OtherJoinData {
    public String meetingId;
    /**
     * 群对象
     */
    public List<OtherJoinGroup> imGroupIdList;
    /**
     * 设备对象
     */
    public List<OtherJoinDevice> deviceList;
    /**
     * 主持人对象
     */
    public List<UserVO> compereList;
}
