/*
 * Response wrapper whose data payload is a CommentListModel, on top of BaseResponse's fields;
 * toString prints only that payload.
 */
package com.bellalia.comments.model;

import com.bellalia.common.http.BaseResponse;

public class CommentListResponse extends BaseResponse {

    private CommentListModel data;

    public CommentListModel getData() {
        return data;
    }

    public void setData(CommentListModel data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CommentListResponse{" +
                "data=" + data +
                '}';
    }
}
