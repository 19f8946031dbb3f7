package com.bellalia.community.model;

import com.bellalia.common.http.BaseResponse;

/** CommentListResponse as read from the server reply. */
public class CommentListResponse extends BaseResponse {

    private int data;

    public int getData() {
        return data;
    }
}
