/*
 * Carries a list of CareTemplateDetailDataNewCareItems as data; a null list and an empty list are
 * different states, and callers must handle both.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class FindCarePlanPageResponse extends BaseResponse {
    private List<CareTemplateDetailDataNewCareItems> data;

    public List<CareTemplateDetailDataNewCareItems> getData() {
        return data;
    }

    public void setData(List<CareTemplateDetailDataNewCareItems> data) {
        this.data = data;
    }
}
