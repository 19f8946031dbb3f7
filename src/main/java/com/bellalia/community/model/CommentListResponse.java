package com.bellalia.community.model;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

/** CommentListResponse as read from the server reply. */
public class CommentListResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private List<ReplyData> pageData;
        private int total;

        public List<ReplyData> getPageData() {
            return pageData;
        }

        public int getTotal() {
            return total;
        }
    }
}
