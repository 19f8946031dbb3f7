package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a BalanceModel as exchanged with the server (JSON). */
public class BalanceModel extends BaseModel {
}
