package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** BalanceModel as read from the server reply. */
public class BalanceModel extends BaseModel {
}
