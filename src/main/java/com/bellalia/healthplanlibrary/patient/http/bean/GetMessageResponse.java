/*
 * Carries a list of GetMessageData as data, one per message; it is null until set and may be
 * empty.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class GetMessageResponse extends BaseResponse {
    private List<GetMessageData> data;

    public List<GetMessageData> getData() {
        return data;
    }

    public void setData(List<GetMessageData> data) {
        this.data = data;
    }
}
