package com.bellalia.patientcircle.http.bean;

/**
 * The result of a self-check.
 */
public class AutodiagnoseDiseaseData extends BaseModel {
}
