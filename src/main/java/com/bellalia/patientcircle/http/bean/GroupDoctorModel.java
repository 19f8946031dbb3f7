package com.bellalia.patientcircle.http.bean;

/**
 * A doctor group.
 */
public class GroupDoctorModel extends BaseModel {
}
