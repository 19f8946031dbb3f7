/*
 * Holds one page of recommended doctors, with department, name, id, document URL and picture file
 * name, plus paging counters.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class DoctorRecommendResponse extends BaseResponse {
	
	public Data data;
	
	public class Data{
		public List<PageData> pageData;
		public int pageCount;
		public int pageIndex;
		public int pageSize;
		public int start;
		public int total;

		
		public class PageData {
			public String departments;
			public String name;
			public String doctorId;
			public String documentUrl;
			public String headPicFileName;
			/**
			 * The only boolean in an entry; it starts false and changes only when set.
			 */
			public boolean select;
		}
	}
}
