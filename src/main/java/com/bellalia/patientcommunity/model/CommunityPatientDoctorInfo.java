package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a CommunityPatientDoctorInfo as exchanged with the server (JSON). */
public class CommunityPatientDoctorInfo extends BaseModel {
}
