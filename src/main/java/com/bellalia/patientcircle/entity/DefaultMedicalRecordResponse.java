/*
 * Response whose data is a single MedicalRecord.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.common.http.BaseResponse;

public class DefaultMedicalRecordResponse extends BaseResponse {

    public MedicalRecord data;
}
