/*
 * Response wrapper that carries a FollowModel in data, on top of BaseResponse.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class FollowListResponse extends BaseResponse {
    private FollowModel data;

    public FollowModel getData() {
        return data;
    }

    public void setData(FollowModel data) {
        this.data = data;
    }
}
