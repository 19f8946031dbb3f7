/*
 * Holds one page of doctors as entity DoctorBean items, plus paging counters, in the nested Data.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.patientcircle.entity.DoctorBean;

import java.util.List;

public class DoctorListResponse extends BaseResponse {
	
	public Data data;
	
	public class Data{
		/**
		 * This uses com.bellalia.patientcircle.entity.DoctorBean, not DoctorInfoBean.DoctorBean.
		 */
		public List<DoctorBean> pageData;
		/**
		 * Paging counters default to 0 when the reply leaves them out.
		 */
		public int pageCount;
		public int pageIndex;
		public int pageSize;
		public int start;
		public int total;
	}
}
