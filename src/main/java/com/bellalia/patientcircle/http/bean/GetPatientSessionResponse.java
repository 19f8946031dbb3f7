/*
 * Response type that pairs the BaseResponse base with one GetPatientSessionData payload, exposed
 * through getData and setData.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

public class GetPatientSessionResponse extends BaseResponse {
    
    private GetPatientSessionData data;

    public GetPatientSessionData getData() {
        return data;
    }

    public void setData(GetPatientSessionData data) {
        this.data = data;
    }
}
