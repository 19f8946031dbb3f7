package com.bellalia.imsdk.entity;

import com.bellalia.common.http.BaseResponse;

public class GroupFunctionResponse extends BaseResponse{

    private GroupFunctionModel data;

    public GroupFunctionModel getData() {
        return data;
    }

    public void setData(GroupFunctionModel data) {
        this.data = data;
    }
}
