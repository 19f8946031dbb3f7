/*
 * Response wrapper carrying a PatientUnionVO in data.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class PatientUnionResponse extends BaseResponse {
    private PatientUnionVO data;

    public PatientUnionVO getData() {
        return data;
    }

    public void setData(PatientUnionVO data) {
        this.data = data;
    }
}
