package com.bellalia.comments.model;

import java.io.Serializable;
import java.util.List;

/** CommentListModel as read from the server reply. */
public class CommentListModel implements Serializable {

    private int total;
    private List<CommentModel> pageData;
    private int pageIndex;

    public int getTotal() {
        return total;
    }

    public List<CommentModel> getPageData() {
        return pageData;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
