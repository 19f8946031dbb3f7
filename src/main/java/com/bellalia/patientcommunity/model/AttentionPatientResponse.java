/*
 * Response wrapper that carries an AttentionPatientModel in data, alongside the fields it inherits
 * from BaseResponse.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class AttentionPatientResponse extends BaseResponse {
    private AttentionPatientModel data;

    public AttentionPatientModel getData() {
        return data;
    }

    public void setData(AttentionPatientModel data) {
        this.data = data;
    }
}
