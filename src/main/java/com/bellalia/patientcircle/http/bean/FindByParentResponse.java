/*
 * Adds to BaseResponse the list of sub-departments in data, which stays null until it is set.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

/**
 * The sub-departments of one department.
 */
public class FindByParentResponse extends BaseResponse {

	private List<Dept> data;

	public List<Dept> getData() {
		return data;
	}

	public void setData(List<Dept> data) {
		this.data = data;
	}
}
