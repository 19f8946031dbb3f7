/*
 * Response wrapper that carries a ColumnInfoData in data, on top of BaseResponse.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class ColumnInfoResonse extends BaseResponse {

    private ColumnInfoData data;

    public ColumnInfoData getData() {
        return data;
    }

    public void setData(ColumnInfoData data) {
        this.data = data;
    }
}
