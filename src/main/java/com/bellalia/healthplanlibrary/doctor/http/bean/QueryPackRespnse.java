/*
 * Extends BaseResponse with data as a list of QueryPack; getData returns that list itself, or null
 * when unset.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class QueryPackRespnse extends BaseResponse {
    private List<QueryPack> data;

    public List<QueryPack> getData() {
        return data;
    }

    public void setData(List<QueryPack> data) {
        this.data = data;
    }
}
