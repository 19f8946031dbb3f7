package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a LikeModel as exchanged with the server (JSON). */
public class LikeModel extends BaseModel {
}
