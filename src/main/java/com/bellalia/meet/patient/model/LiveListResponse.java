/*
 * Extends BaseResponse with one LiveListData payload, held privately and reached through a getter
 * and setter.
 */
package com.bellalia.meet.patient.model;

import com.bellalia.common.http.BaseResponse;

public class LiveListResponse extends BaseResponse {
    private LiveListData data;

    public LiveListData getData() {
        return data;
    }

    public void setData(LiveListData data) {
        this.data = data;
    }
}
