/*
 * Carries an AutodiagnoseDiseaseData payload; data is public and also has a getter and setter, so
 * both routes reach the same field.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.io.Serializable;

public class AutodiagnoseDiseaseResponse extends BaseResponse implements
		Serializable {
	public AutodiagnoseDiseaseData data;
	public AutodiagnoseDiseaseData getData() {
		return data;
	}

	public void setData(AutodiagnoseDiseaseData data) {
		this.data = data;
	}

}
