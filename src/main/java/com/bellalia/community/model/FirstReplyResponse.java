package com.bellalia.community.model;

import com.bellalia.common.http.BaseResponse;

/** FirstReplyResponse as read from the server reply. */
public class FirstReplyResponse extends BaseResponse {

    private FirstReplyModel data;

    public FirstReplyModel getData() {
        return data;
    }
}
