/*
 * Response whose data is a list of UnionMemberProvinceItem nodes.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class UnionMemberProvinceResponse extends BaseResponse {

	public List<UnionMemberProvinceItem> data;
}
