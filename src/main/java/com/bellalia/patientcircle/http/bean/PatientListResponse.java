/*
 * Response whose data is a list of PatientBean records.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class PatientListResponse extends BaseResponse {

	public List<PatientBean> data;
}
