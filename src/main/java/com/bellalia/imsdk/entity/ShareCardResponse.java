package com.bellalia.imsdk.entity;

import com.bellalia.common.http.BaseResponse;

public class ShareCardResponse extends BaseResponse{
    private ShareCardModel data;

    public ShareCardModel getData() {
        return data;
    }

    public void setData(ShareCardModel data) {
        this.data = data;
    }
}
