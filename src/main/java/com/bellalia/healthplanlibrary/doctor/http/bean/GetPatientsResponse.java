/*
 * Extends BaseResponse with a GetPatientsData payload, reached through getData and null until
 * setData runs.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class GetPatientsResponse extends BaseResponse {
    private GetPatientsData data;

    public GetPatientsData getData() {
        return data;
    }

    public void setData(GetPatientsData data) {
        this.data = data;
    }
}
