/*
 * Search response whose data splits results into a unionInfos list and a users list.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class SearchAllResponse extends BaseResponse {
	private static final long serialVersionUID = -128845387654437L;
	public Data data;
	public class Data{
		public List<UnionListItem> unionInfos;
		public List<DoctorInfoItem> users;
	}
}
