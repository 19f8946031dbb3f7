/*
 * Maps a page of replies under one comment from the JSON reply: the base response fields plus
 * data, which holds that page's replies and a total.
 */
package com.bellalia.community.model;

import com.bellalia.common.http.BaseResponse;
import java.io.Serializable;
import java.util.List;

/** Fields of a CommentListResponse as exchanged with the server (JSON). */
public class CommentListResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is Serializable, so Java serialization of it also walks every ReplyData item in
     * pageData.
     */
    public static class Data implements Serializable {

        private List<ReplyData> pageData;
        /**
         * total is a separate count from pageData, so nothing here keeps it equal to the number of
         * items on the page.
         */
        private int total;

        public List<ReplyData> getPageData() {
            return pageData;
        }

        public void setPageData(List<ReplyData> pageData) {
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
