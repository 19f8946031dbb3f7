/*
 * Extends BaseResponse with one data field of type GenerateLinkByCarePlanData, which stays null
 * until setData runs.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class GenerateLinkByCarePlanResponse extends BaseResponse {
    private GenerateLinkByCarePlanData data;

    public GenerateLinkByCarePlanData getData() {
        return data;
    }

    public void setData(GenerateLinkByCarePlanData data) {
        this.data = data;
    }
}
