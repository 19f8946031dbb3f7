/*
 * Response wrapper carrying a MyRewardModel in data, read through getData.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class MyRewardResponse  extends BaseResponse{
    private MyRewardModel data;

    public MyRewardModel getData() {
        return data;
    }

    public void setData(MyRewardModel data) {
        this.data = data;
    }

}
