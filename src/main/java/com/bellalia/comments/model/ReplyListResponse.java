/*
 * Response wrapper whose data payload is one ReplyListModel, with plain get/set accessors.
 */
package com.bellalia.comments.model;

import com.bellalia.common.http.BaseResponse;

public class ReplyListResponse extends BaseResponse {

    private ReplyListModel data;

    public ReplyListModel getData() {
        return data;
    }

    public void setData(ReplyListModel data) {
        this.data = data;
    }
}
