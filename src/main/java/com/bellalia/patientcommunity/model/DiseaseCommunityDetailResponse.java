/*
 * Response wrapper that carries a DiseaseCommunityData in data, on top of BaseResponse.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class DiseaseCommunityDetailResponse extends BaseResponse {
    private DiseaseCommunityData data;

    public DiseaseCommunityData getData() {
        return data;
    }

    public void setData(DiseaseCommunityData data) {
        this.data = data;
    }
}
