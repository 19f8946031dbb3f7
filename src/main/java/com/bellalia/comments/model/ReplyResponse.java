/*
 * Response wrapper whose data payload is one ReplyModel, with plain get/set accessors.
 */
package com.bellalia.comments.model;

import com.bellalia.common.http.BaseResponse;

public class ReplyResponse extends BaseResponse {

    private ReplyModel data;

    public ReplyModel getData() {
        return data;
    }

    public void setData(ReplyModel data) {
        this.data = data;
    }
}
