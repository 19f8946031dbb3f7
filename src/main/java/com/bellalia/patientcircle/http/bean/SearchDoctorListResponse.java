/*
 * Paged doctor search response: Data carries the total, paging fields and the current page's
 * SearchDoctorItem list.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class SearchDoctorListResponse extends BaseResponse {
	private static final long serialVersionUID = -128845387654437L;
	public Data data;
	public class Data{
		public int total;
		public int pageCount;
		public int pageSize;
		public int start;
		public int pageIndex;
		public List<SearchDoctorItem> pageData;
	}
}
