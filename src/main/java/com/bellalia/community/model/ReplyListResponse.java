package com.bellalia.community.model;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

/** ReplyListResponse as read from the server reply. */
public class ReplyListResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private List<CommentPageData> pageData;
        private int total;

        public List<CommentPageData> getPageData() {
            return pageData;
        }

        public int getTotal() {
            return total;
        }
    }
}
