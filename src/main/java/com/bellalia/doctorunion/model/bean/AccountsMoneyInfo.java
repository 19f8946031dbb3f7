package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** A union's account balance. */
public class AccountsMoneyInfo extends BaseModel {
}
