package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a CommunityDoctorOpenService as exchanged with the server (JSON). */
public class CommunityDoctorOpenService extends BaseModel {
}
