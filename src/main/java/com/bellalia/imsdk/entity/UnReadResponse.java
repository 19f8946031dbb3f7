package com.bellalia.imsdk.entity;

import com.bellalia.common.http.BaseResponse;

public class UnReadResponse extends BaseResponse {

    public UnReadInfo data;
}
