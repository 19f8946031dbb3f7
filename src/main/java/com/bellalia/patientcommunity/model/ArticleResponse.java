package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

/** Fields of a ArticleResponse as exchanged with the server (JSON). */
public class ArticleResponse extends BaseResponse {

    private ArticleModel data;

    public ArticleModel getData() {
        return data;
    }

    public void setData(ArticleModel data) {
        this.data = data;
    }
}
