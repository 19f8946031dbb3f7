package com.bellalia.comments.model;

import java.io.Serializable;
import java.util.List;

/** ReplyListModel as read from the server reply. */
public class ReplyListModel implements Serializable {

    private int pageIndex;
    private List<ReplyModel> pageData;
    private int total;

    public int getPageIndex() {
        return pageIndex;
    }

    public List<ReplyModel> getPageData() {
        return pageData;
    }

    public int getTotal() {
        return total;
    }
}
