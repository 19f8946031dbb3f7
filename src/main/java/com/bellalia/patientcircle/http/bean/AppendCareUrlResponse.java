/*
 * Wraps an AppendCareUrlData as its data field on top of the shared BaseResponse fields.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

public class AppendCareUrlResponse extends BaseResponse {
    private AppendCareUrlData data;

    public AppendCareUrlData getData() {
        return data;
    }

    public void setData(AppendCareUrlData data) {
        this.data = data;
    }
}
