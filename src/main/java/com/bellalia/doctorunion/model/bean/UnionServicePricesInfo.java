package com.bellalia.doctorunion.model.bean;

import com.bellalia.common.http.BaseModel;

/** The price of one of a union's services. */
public class UnionServicePricesInfo extends BaseModel {
}
