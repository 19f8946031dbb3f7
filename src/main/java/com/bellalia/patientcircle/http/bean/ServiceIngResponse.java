/*
 * Response whose data is a list of ServiceIngListItem records.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class ServiceIngResponse extends BaseResponse {

	public List<ServiceIngListItem> data;
}
