package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** CommunityDoctorOpenService as read from the server reply. */
public class CommunityDoctorOpenService extends BaseModel {
}
