package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** DiseaseCommunityModel as read from the server reply. */
public class DiseaseCommunityModel extends BaseModel {
}
