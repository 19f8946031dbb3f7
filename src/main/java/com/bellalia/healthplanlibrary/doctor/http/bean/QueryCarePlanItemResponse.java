/*
 * Extends BaseResponse with a QueryCarePlanItemData payload, reached through getData and null
 * until setData runs.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class QueryCarePlanItemResponse extends BaseResponse {
    private QueryCarePlanItemData data;

    public QueryCarePlanItemData getData() {
        return data;
    }

    public void setData(QueryCarePlanItemData data) {
        this.data = data;
    }
}
