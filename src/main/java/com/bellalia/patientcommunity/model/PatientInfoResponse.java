/*
 * Response wrapper carrying a PatientInfoModel in data.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class PatientInfoResponse  extends BaseResponse {
    private PatientInfoModel data;

    public PatientInfoModel getData() {
        return data;
    }

    public void setData(PatientInfoModel data) {
        this.data = data;
    }
}
