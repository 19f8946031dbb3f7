package com.bellalia.patientcircle.http.bean;

/**
 * A service pack.
 */
public class PackInfoData extends BaseModel {
}
