/*
 * Wraps a single FindCareOrderGroupByDateData object as its data on top of BaseResponse; data is
 * null until set.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

public class FindCareOrderGroupByDateResponse extends BaseResponse {
    private FindCareOrderGroupByDateData data;

    public FindCareOrderGroupByDateData getData() {
        return data;
    }

    public void setData(FindCareOrderGroupByDateData data) {
        this.data = data;
    }
}
