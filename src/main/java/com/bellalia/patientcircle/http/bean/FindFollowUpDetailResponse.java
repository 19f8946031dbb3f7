/*
 * Response type that adds one FindFollowUpDetailData payload to the BaseResponse base, read and
 * replaced through getData and setData.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

public class FindFollowUpDetailResponse extends BaseResponse {
    
    private FindFollowUpDetailData data;

    public FindFollowUpDetailData getData() {
        return data;
    }

    public void setData(FindFollowUpDetailData data) {
        this.data = data;
    }
}
