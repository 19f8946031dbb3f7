/*
 * Response whose data is a single PatientInfoBean.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

public class PatientResponse extends BaseResponse {

	public PatientInfoBean data;
}
