/*
 * One page of replies: the pageData list of ReplyModel items with a total and a pageIndex, shaped
 * like CommentListModel.
 */
package com.bellalia.comments.model;

import java.io.Serializable;
import java.util.List;

/** Fields of a ReplyListModel as exchanged with the server (JSON). */
public class ReplyListModel implements Serializable {

    private int pageIndex;
    /**
     * Null until set and returned by reference; nothing here checks total against its size.
     */
    private List<ReplyModel> pageData;
    private int total;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<ReplyModel> getPageData() {
        return pageData;
    }

    public void setPageData(List<ReplyModel> pageData) {
        this.pageData = pageData;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
