/*
 * One page of comments: the pageData list of CommentModel items with a total and a pageIndex.
 */
package com.bellalia.comments.model;

import java.io.Serializable;
import java.util.List;

/** Fields of a CommentListModel as exchanged with the server (JSON). */
public class CommentListModel implements Serializable {

    private int total;
    /**
     * Null until set and returned by reference; total and pageIndex are stored separately and
     * nothing here checks them against its size.
     */
    private List<CommentModel> pageData;
    private int pageIndex;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CommentModel> getPageData() {
        return pageData;
    }

    public void setPageData(List<CommentModel> pageData) {
        this.pageData = pageData;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
