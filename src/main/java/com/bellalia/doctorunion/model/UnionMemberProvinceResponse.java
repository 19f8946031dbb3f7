/*
 * Response type carrying a list of UnionMemberProvinceItem under data.
 */
package com.bellalia.doctorunion.model;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class UnionMemberProvinceResponse extends BaseResponse {

    public List<UnionMemberProvinceItem> data;

}
