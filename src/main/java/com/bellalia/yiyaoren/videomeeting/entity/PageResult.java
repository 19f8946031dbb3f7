package com.bellalia.yiyaoren.videomeeting.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a paged list: its index, its rows and the total count.
 */
public class PageResult<T> implements Serializable {

    private int pageIndex;
    private long total;
    private List<T> pageData;

    public int getPageIndex() {
        return pageIndex;
    }

    public long getTotal() {
        return total;
    }

    public List<T> getPageData() {
        return pageData;
    }
}
