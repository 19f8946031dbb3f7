/*
 * Response wrapper whose data field holds an IdentifyingCodeModel, reached through getData and
 * setData.
 */
package com.bellalia.patientcircle.model;

import com.bellalia.common.http.BaseResponse;

public class IdentifyingCodeResponse extends BaseResponse {

    private IdentifyingCodeModel data;

    public IdentifyingCodeModel getData() {
        return data;
    }

    public void setData(IdentifyingCodeModel data) {
        this.data = data;
    }
}
