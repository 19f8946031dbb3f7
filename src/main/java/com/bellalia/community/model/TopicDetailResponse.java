package com.bellalia.community.model;

import com.bellalia.common.http.BaseResponse;

/** TopicDetailResponse as read from the server reply. */
public class TopicDetailResponse extends BaseResponse {

    private TopicDetailModel data;

    public TopicDetailModel getData() {
        return data;
    }
}
