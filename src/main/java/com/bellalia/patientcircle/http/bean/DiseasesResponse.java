/*
 * Holds one page of disease entries, each with weight, name and diseaseId, plus the paging
 * counters pageCount, pageIndex, pageSize, start and total.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class DiseasesResponse extends BaseResponse{
	
	public Data data;
	
	public class Data{
		public List<PageData> pageData;
		public int pageCount;
		public int pageIndex;
		public int pageSize;
		public int start;
		public int total;
		

		public class PageData {
			public int weight;
			public String name;
			public String diseaseId;
		}
	}

}
