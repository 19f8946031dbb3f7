package com.bellalia.patientcircle.http.bean;

/**
 * The patient a feedback is about.
 */
public class ChoicePatientInfo extends BaseModel {
}
