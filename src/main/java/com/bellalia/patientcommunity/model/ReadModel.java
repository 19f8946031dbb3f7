package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** ReadModel as read from the server reply. */
public class ReadModel extends BaseModel {
}
