/*
 * Extends BaseResponse with a GetGroupFeeData payload, reached through getData and null until
 * setData runs.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import com.bellalia.common.http.BaseResponse;

public class GetGroupFeeResponse extends BaseResponse {
    private GetGroupFeeData data;

    public GetGroupFeeData getData() {
        return data;
    }

    public void setData(GetGroupFeeData data) {
        this.data = data;
    }
}
