/*
 * Response whose data is a single MyFamilyMemberItem.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.patient.login.response.MyFamilyMemberItem;

public class PatientInfoResponse extends BaseResponse {

    public MyFamilyMemberItem data;
}
