/*
 * Serializable holder of the founding hospital, org, department and user ids, plus a meeting
 * number.
 */
package com.bellalia.agoravideo.entity;

import java.io.Serializable;

public class DepartmentMeetingQrResult implements Serializable {

    public String foundingHospitalId;
    public String orgId;
    public String foundingDeptId;
    public String foundingUserId;
    public String foundingUserName;
    public String meetingNumber;
}
