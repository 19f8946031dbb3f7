/*
 * Wraps one page of comments. The outer response holds a nested Data with the page's
 * CommentPageData list and an int total, so callers reach the items through
 * getData().getPageData(). They must handle a null Data or a null list when either was never set.
 */
package com.bellalia.community.model;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

/** Fields of a ReplyListResponse as exchanged with the server (JSON). */
public class ReplyListResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        private List<CommentPageData> pageData;
        private int total;

        public List<CommentPageData> getPageData() {
            return pageData;
        }

        public void setPageData(List<CommentPageData> pageData) {
            this.pageData = pageData;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
