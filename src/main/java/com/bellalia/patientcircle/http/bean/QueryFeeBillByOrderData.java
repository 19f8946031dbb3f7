package com.bellalia.patientcircle.http.bean;

/**
 * The fee bill of an order.
 */
public class QueryFeeBillByOrderData extends BaseModel {
}
