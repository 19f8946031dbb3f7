/*
 * Response wrapper that carries a DiseaseCommunityModel in data, on top of BaseResponse.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class DiseaseCommunityResponse extends BaseResponse {
    private DiseaseCommunityModel data;

    public DiseaseCommunityModel getData() {
        return data;
    }

    public void setData(DiseaseCommunityModel data) {
        this.data = data;
    }
}
