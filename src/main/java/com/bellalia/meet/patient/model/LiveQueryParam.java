package com.bellalia.meet.patient.model;

import java.util.List;

/**
 * The body of a live list request: page and the IM groups whose lives are wanted.
 */
public class LiveQueryParam {

    private int pageIndex;
    private int pageSize;
    private List<String> imGroupIds;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<String> getImGroupIds() {
        return imGroupIds;
    }

    public void setImGroupIds(List<String> imGroupIds) {
        this.imGroupIds = imGroupIds;
    }
}
