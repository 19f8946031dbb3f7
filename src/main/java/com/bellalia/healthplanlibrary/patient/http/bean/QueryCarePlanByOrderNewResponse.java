/*
 * Response wrapper whose own field is a single CareTemplateDetailDataNew payload, which its
 * accessors store and return unchanged.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

public class QueryCarePlanByOrderNewResponse extends BaseResponse {
    private CareTemplateDetailDataNew data;

    public CareTemplateDetailDataNew getData() {
        return data;
    }

    public void setData(CareTemplateDetailDataNew data) {
        this.data = data;
    }
}
