/*
 * Wraps one GetScoreByCareItemSourceIdData as data on top of BaseResponse; data is null until set.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

public class GetScoreByCareItemSourceIdResponse extends BaseResponse {
    private GetScoreByCareItemSourceIdData data;

    public GetScoreByCareItemSourceIdData getData() {
        return data;
    }

    public void setData(GetScoreByCareItemSourceIdData data) {
        this.data = data;
    }
}
