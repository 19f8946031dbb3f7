/*
 * Carries a list of CareTemplateDetailDataNewCareItems in data on top of BaseResponse. The list
 * stays null until setData is called.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class FindCarePlanPageResponse  extends BaseResponse {


    public List<CareTemplateDetailDataNewCareItems> getData() {
        return data;
    }

    public void setData(List<CareTemplateDetailDataNewCareItems> data) {
        this.data = data;
    }

    private List<CareTemplateDetailDataNewCareItems> data;
}
