/*
 * Extends BaseResponse with a single ImMeetingInfoVO payload, read and replaced through getData
 * and setData.
 */
package com.bellalia.live.model;

import com.bellalia.common.http.BaseResponse;

public class LiveDetailResponse extends BaseResponse{
    private ImMeetingInfoVO data;

    public ImMeetingInfoVO getData() {
        return data;
    }

    public void setData(ImMeetingInfoVO data) {
        this.data = data;
    }
}
