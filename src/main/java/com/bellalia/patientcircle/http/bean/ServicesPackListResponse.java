/*
 * Response whose data is a list of ServicesPackModel records.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class ServicesPackListResponse extends BaseResponse {
	public List<ServicesPackModel> data;

}
