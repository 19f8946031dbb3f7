package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a AttentionPatientModel as exchanged with the server (JSON). */
public class AttentionPatientModel extends BaseModel {
}
