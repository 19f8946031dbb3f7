/*
 * Response wrapper that carries a LikeModel in data, read through getData.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class LikeResponse extends BaseResponse {
    private LikeModel data;

    public LikeModel getData() {
        return data;
    }

    public void setData(LikeModel data) {
        this.data = data;
    }
}
