/*
 * Union fee response: Data holds a string map plus a Fee whose ids, amounts and description are
 * all strings.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

public class UnionFeeResponse extends BaseResponse {

	public Data data;

	public static class Data {
		public String map;
		public Fee fee;
	}

	public static class Fee{
		public String id;
		public String unionId;
		public String expFee;
		public String freeExp;
		public String monthFee;
		public String yearFee;
		public String serviceDes;
	}
}
