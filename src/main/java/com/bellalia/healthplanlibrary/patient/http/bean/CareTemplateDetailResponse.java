/*
 * Response envelope whose payload is one CareTemplateDetailData, read and written through plain
 * accessors.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

public class CareTemplateDetailResponse extends BaseResponse {
	private CareTemplateDetailData data;

	public CareTemplateDetailData getData() {
		return data;
	}

	public void setData(CareTemplateDetailData data) {
		this.data = data;
	}
}
