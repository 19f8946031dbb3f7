/*
 * Response wrapper that carries an AttentionUnionModel in data, alongside the fields it inherits
 * from BaseResponse.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class AttentionUnionResponse extends BaseResponse {
    private AttentionUnionModel data;

    public AttentionUnionModel getData() {
        return data;
    }

    public void setData(AttentionUnionModel data) {
        this.data = data;
    }
}
