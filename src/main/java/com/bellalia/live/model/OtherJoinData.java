/*
 * All three list element types extend OtherJoinBean, so each entry carries the shared gpic and
 * name fields.
 */
package com.bellalia.live.model;

import java.util.List;

/**
 * Meetingid-会议id
 * imGroupIdList-绑定的im圈子
 * deviceList-绑定的设备
 * compereList-绑定的会议主持人
 */
public class OtherJoinData {
    public String meetingId;
    public List<OtherJoinGroup> imGroupIdList;
    public List<OtherJoinDevice> deviceList;
    public List<UserVO> compereList;
}
