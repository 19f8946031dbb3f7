/*
 * Response envelope carrying one CarePlanItemData as its payload, on top of whatever BaseResponse
 * supplies.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

public class CarePlanItemResponse extends BaseResponse {
	private CarePlanItemData data;

	public CarePlanItemData getData() {
		return data;
	}

	public void setData(CarePlanItemData data) {
		this.data = data;
	}
}
