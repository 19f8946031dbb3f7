/*
 * Response wrapper that carries a BalanceModel in data, on top of BaseResponse.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class BalanceResponse extends BaseResponse {
    private BalanceModel data;

    public BalanceModel getData() {
        return data;
    }

    public void setData(BalanceModel data) {
        this.data = data;
    }
}
