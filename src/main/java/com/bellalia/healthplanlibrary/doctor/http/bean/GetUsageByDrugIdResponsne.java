/*
 * Extends BaseResponse with a GetUsageByDrugIdData payload, so usages are read as
 * getData().getUsages(), and either step may be null.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class GetUsageByDrugIdResponsne extends BaseResponse {
    private GetUsageByDrugIdData data;

    public GetUsageByDrugIdData getData() {
        return data;
    }

    public void setData(GetUsageByDrugIdData data) {
        this.data = data;
    }
}
