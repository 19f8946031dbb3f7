package com.bellalia.imsdk.entity;

import com.bellalia.common.http.BaseResponse;

public class ActivitySignUpResponse extends BaseResponse{

    private ActivitySignUpModel data;

    public ActivitySignUpModel getData() {
        return data;
    }

    public void setData(ActivitySignUpModel data) {
        this.data = data;
    }

}
