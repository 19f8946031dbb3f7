/*
 * Response wrapper that carries an AttentionUserModel in data, alongside the fields it inherits
 * from BaseResponse.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class AttentionUserResponse extends BaseResponse {
    private AttentionUserModel data;

    public AttentionUserModel getData() {
        return data;
    }

    public void setData(AttentionUserModel data) {
        this.data = data;
    }
}
