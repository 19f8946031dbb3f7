/*
 * Room info extended with usage and arrears flags plus booked time ranges.
 */
package com.bellalia.yiyaoren.videomeeting.entity;

import java.util.List;

public class RoomNumStatus extends MeetingRoomInfo{
    public int isUsing;       //会议室是否使用中
    public int isArrearage;   //会议是否欠费

    public List<AppointmentTime> appointmentTimeList;

    /**
     * Non-static inner class: instances need an enclosing RoomNumStatus.
     */
    public class AppointmentTime {
        public long beginTime;      //预约开会开始时间
        public long endTime;      //预约开会结束时间
    }
}
