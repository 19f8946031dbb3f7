/*
 * Extends BaseResponse with a single ImMeetingInfoVO payload, reached only through a plain getter
 * and setter.
 */
package com.bellalia.meet.patient.model;

import com.bellalia.common.http.BaseResponse;

public class LiveDetailResponse extends BaseResponse {
    private ImMeetingInfoVO data;

    public ImMeetingInfoVO getData() {
        return data;
    }

    public void setData(ImMeetingInfoVO data) {
        this.data = data;
    }
}
