package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

/** ArticleResponse as read from the server reply. */
public class ArticleResponse extends BaseResponse {

    private ArticleModel data;

    public ArticleModel getData() {
        return data;
    }
}
