/*
 * Plain field holder for a room's creator details, minute quota figures and a flag for showing a
 * charge button; nothing here is derived or checked.
 */
package com.bellalia.meet.patient.model;

public class LiveRoomDetailInfo {

    /**
     * creatorName :
     * creatorOrgName : dddd
     * creatorPhone :
     * desc : 剩余会时容量2分钟，剩余立方容量2分钟，实时消耗最小单位为2分钟
     * leftMinutes : 2
     * limitMinutes : 225
     * meetingNumber : 111111111111
     * meetingNumberName :
     * showChargeButton : false
     * usedMinutes : 223
     */

    public String creatorName;
    public String creatorOrgName;
    public String creatorPhone;
    public String desc;
    /**
     * The sample values fit leftMinutes = limitMinutes − usedMinutes (225 − 223 = 2), but this
     * class does not enforce that.
     */
    public long leftMinutes;
    public long limitMinutes;
    public String meetingNumber;
    public String meetingNumberName;
    public boolean showChargeButton;
    public long usedMinutes;
    public long roomLeftMinutes;
}
