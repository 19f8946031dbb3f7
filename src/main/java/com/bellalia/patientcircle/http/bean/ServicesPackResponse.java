/*
 * Response whose data is a single ServicesPackModel.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

public class ServicesPackResponse extends BaseResponse {

	public ServicesPackModel data;
}
