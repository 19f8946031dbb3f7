package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** ServicePackModel as read from the server reply. */
public class ServicePackModel extends BaseModel {
}
