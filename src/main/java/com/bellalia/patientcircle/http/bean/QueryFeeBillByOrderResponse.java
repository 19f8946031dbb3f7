/*
 * Response whose data is reached only through getData and setData; serialVersionUID pins the
 * serialized class id.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

public class QueryFeeBillByOrderResponse extends BaseResponse{
	private static final long serialVersionUID = 7755465487502L;
	private QueryFeeBillByOrderData data;

	public QueryFeeBillByOrderData getData() {
		return data;
	}

	public void setData(QueryFeeBillByOrderData data) {
		this.data = data;
	}
}
