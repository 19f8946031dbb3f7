package com.bellalia.community.model;

import com.bellalia.common.http.BaseResponse;

/** Fields of a FirstReplyResponse as exchanged with the server (JSON). */
public class FirstReplyResponse extends BaseResponse {

    private FirstReplyModel data;

    public FirstReplyModel getData() {
        return data;
    }

    public void setData(FirstReplyModel data) {
        this.data = data;
    }
}
