package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** MemberCircleStatus as read from the server reply. */
public class MemberCircleStatus extends BaseModel {
}
