package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a ReadModel as exchanged with the server (JSON). */
public class ReadModel extends BaseModel {
}
