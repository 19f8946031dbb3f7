package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** CommunityPatientDoctorInfo as read from the server reply. */
public class CommunityPatientDoctorInfo extends BaseModel {
}
