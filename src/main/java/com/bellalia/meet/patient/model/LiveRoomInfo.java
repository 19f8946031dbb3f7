package com.bellalia.meet.patient.model;

import java.io.Serializable;

/**
 * Holds the MeetingNumberInfoVO room fields plus companyId and companyName. It is Serializable, so
 * any added field must be serializable too.
 */
public class LiveRoomInfo implements Serializable {

    /**
     * changeNameFlag : 0
     * companyId : 201558
     * companyName :
     * expireTime : 4094439599000
     * invalidMessage : 
     * meetingNumber : 123456789009
     * name : WWW
     * roomType : 0
     * serverTime : 1531189234935
     * timeVolume : 0
     * cubeVolume : 0
     * type : dept
     * validStatus : 0
     * upgradeEnable : 1
     * activation : 1
     * upgradeMessage :
     * allowLongTermUse : 0
     * volumeType : cube
     */

    public int changeNameFlag;
    public String companyId;
    public String companyName;
    public long expireTime;
    public String invalidMessage;
    public String meetingNumber;
    public String name;
    public int roomType;
    public long serverTime;
    public long timeVolume;
    public int cubeVolume;
    public String type;
    public int validStatus;
    public int upgradeEnable;
    public int activation;
    public String upgradeMessage;
    public int allowLongTermUse;
    public String volumeType;
}
