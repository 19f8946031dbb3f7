/*
 * Wraps a DiseaseCreateData, reachable only through getData and setData, alongside the
 * BaseResponse fields.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

public class DiseaseCreateRespose extends BaseResponse {
	private DiseaseCreateData data;

	public DiseaseCreateData getData() {
		return data;
	}

	public void setData(DiseaseCreateData data) {
		this.data = data;
	}

}
