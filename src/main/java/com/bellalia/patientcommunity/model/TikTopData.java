/*
 * Serializable page of video data, holding the page size and index, the list of items and a
 * last-page flag. The list is stored in the field datas but is reached through getPageData and
 * setPageData. toString prints every field, including the whole list.
 */
package com.bellalia.patientcommunity.model;

import java.io.Serializable;
import java.util.List;

public class TikTopData implements Serializable {


    private int pageSize;
    private int pageIndex;
    private List<TikTopVideoData> datas;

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

    public List<TikTopVideoData> getPageData() {
        return datas;
    }

    public void setPageData(List<TikTopVideoData> datas) {
        this.datas = datas;
    }

    /**
     * A boolean defaults to false, so a page whose flag was never set reads as not the last page.
     */
    private boolean isLastPage;

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    @Override
    public String toString() {
        return "TikTopData{" +
                "pageSize=" + pageSize +
                ", pageIndex=" + pageIndex +
                ", datas=" + datas +
                ", isLastPage=" + isLastPage +
                '}';
    }
}
