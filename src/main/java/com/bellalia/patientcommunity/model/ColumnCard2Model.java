/*
 * Holds one page of HomePageVo items along with its paging state: the page size, the page index
 * and whether this page is the last one. Callers can use isLastPage to decide whether to request
 * another page.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class ColumnCard2Model extends BaseModel {

    private int pageSize;
    private int pageIndex;
    private List<HomePageVo> datas;
    /**
     * The getter and setter for this boolean are named isLastPage and setLastPage, the usual bean
     * pair for a boolean property.
     */
    private boolean isLastPage;

    @Override
    public String toString() {
        // The output is labelled ColumnCardModel and shows the list as pageData. Each item's own
        // toString supplies the list's contents, and a missing list prints as null.
        return "ColumnCardModel{" +
                "pageSize=" + pageSize +
                ", pageIndex=" + pageIndex +
                ", pageData=" + datas +
                ", isLastPage=" + isLastPage +
                '}';
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<HomePageVo> getDatas() {
        return datas;
    }

    public void setDatas(List<HomePageVo> datas) {
        this.datas = datas;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }
}
