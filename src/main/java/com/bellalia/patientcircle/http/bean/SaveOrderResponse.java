/*
 * Response whose data is one plain string.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

public class SaveOrderResponse extends BaseResponse {

	public String data;
}
