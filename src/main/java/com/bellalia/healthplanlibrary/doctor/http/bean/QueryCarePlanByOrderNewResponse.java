/*
 * A response wrapper exposing a single CareTemplateDetailDataNew through a private data field with
 * a getter and setter.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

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
