package com.bellalia.patientcircle.http.bean;

/**
 * Adds no fields. BaseModel here is the one in this package, not com.bellalia.common.http.BaseModel.
 */
public class SaveAndNextData extends BaseModel {
}
