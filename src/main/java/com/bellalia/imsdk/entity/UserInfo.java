package com.bellalia.imsdk.entity;

import com.bellalia.common.http.BaseResponse;

public class UserInfo extends BaseResponse {

    public String id;
    public String name;
    public String headPic;

}
