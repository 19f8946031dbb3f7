/*
 * Response wrapper whose data payload is a single CommentModel, with plain accessors.
 */
package com.bellalia.comments.model;

import com.bellalia.common.http.BaseResponse;

public class CommentResponse extends BaseResponse {

    private CommentModel data;

    public CommentModel getData() {
        return data;
    }

    public void setData(CommentModel data) {
        this.data = data;
    }
}
