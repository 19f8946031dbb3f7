package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** AudioModel as read from the server reply. */
public class AudioModel extends BaseModel {
}
