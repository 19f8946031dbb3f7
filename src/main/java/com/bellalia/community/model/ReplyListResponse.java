package com.bellalia.community.model;

import com.bellalia.common.http.BaseResponse;
import java.util.List;

/** ReplyListResponse as read from the server reply. */
public class ReplyListResponse extends BaseResponse {

    private List<CommentPageData> data;

    public List<CommentPageData> getData() {
        return data;
    }
}
