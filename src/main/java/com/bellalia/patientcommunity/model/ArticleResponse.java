package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

/** ArticleResponse as read from the server reply. */
public class ArticleResponse extends BaseResponse {

    private int data;

    public int getData() {
        return data;
    }
}
