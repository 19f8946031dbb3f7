package com.bellalia.community.model;

import com.bellalia.common.http.BaseResponse;

/** FirstReplyResponse as read from the server reply. */
public class FirstReplyResponse extends BaseResponse {

    private int data;

    public int getData() {
        return data;
    }
}
