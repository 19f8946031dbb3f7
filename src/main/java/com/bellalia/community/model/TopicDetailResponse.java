package com.bellalia.community.model;

import com.bellalia.common.http.BaseResponse;

/** Fields of a TopicDetailResponse as exchanged with the server (JSON). */
public class TopicDetailResponse extends BaseResponse {

    private TopicDetailModel data;

    public TopicDetailModel getData() {
        return data;
    }

    public void setData(TopicDetailModel data) {
        this.data = data;
    }
}
