package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a MemberCircleStatus as exchanged with the server (JSON). */
public class MemberCircleStatus extends BaseModel {
}
