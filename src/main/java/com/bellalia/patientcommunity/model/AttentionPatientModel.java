package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** AttentionPatientModel as read from the server reply. */
public class AttentionPatientModel extends BaseModel {
}
