/*
 * Same wrapper shape as QueryCarePlanByOrderNewResponse, but its data payload is typed as
 * CareTemplateDetailData instead.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

public class QueryCarePlanByOrderResponse extends BaseResponse {
    private CareTemplateDetailData data;

    public CareTemplateDetailData getData() {
        return data;
    }

    public void setData(CareTemplateDetailData data) {
        this.data = data;
    }
}
