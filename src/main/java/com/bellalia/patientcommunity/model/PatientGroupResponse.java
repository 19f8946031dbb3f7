/*
 * Response wrapper carrying a single PatientGroupInfo in data.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class PatientGroupResponse extends BaseResponse {
    private PatientGroupInfo data;

    public PatientGroupInfo getData() {
        return data;
    }

    public void setData(PatientGroupInfo data) {
        this.data = data;
    }
}
