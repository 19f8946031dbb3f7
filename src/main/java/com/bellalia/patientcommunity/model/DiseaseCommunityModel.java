package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a DiseaseCommunityModel as exchanged with the server (JSON). */
public class DiseaseCommunityModel extends BaseModel {
}
