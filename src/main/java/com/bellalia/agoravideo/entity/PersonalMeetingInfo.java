/*
 * Plain holder linking a record id, a meeting number and a user id.
 */
package com.bellalia.agoravideo.entity;

public class PersonalMeetingInfo {

    /**
     * id :
     * meetingNumber :
     * userId :
     */

    public String id;
    public String meetingNumber;
    public String userId;
}
