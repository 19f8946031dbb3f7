/*
 * Links a circle member entry to its circle, user, role, union status and doctor details.
 */
package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

public class CircleMemberInfo extends BaseModel {
    public String circleId;
    public String userId;
    public String circleMemberId;
    public int unionStatus;

    public String role;
    public CircleDoctorInfo doctor;
}
