package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** LikeModel as read from the server reply. */
public class LikeModel extends BaseModel {
}
