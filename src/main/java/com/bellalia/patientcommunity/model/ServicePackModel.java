package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a ServicePackModel as exchanged with the server (JSON). */
public class ServicePackModel extends BaseModel {
}
