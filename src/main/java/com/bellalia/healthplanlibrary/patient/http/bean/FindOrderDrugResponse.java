/*
 * Wraps one FindOrderDrugData as data, so reaching the list takes two null checks: data first,
 * then its list.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

public class FindOrderDrugResponse extends BaseResponse {
    private FindOrderDrugData data;

    public FindOrderDrugData getData() {
        return data;
    }

    public void setData(FindOrderDrugData data) {
        this.data = data;
    }
}
