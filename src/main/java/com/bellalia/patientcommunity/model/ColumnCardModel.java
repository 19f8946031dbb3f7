/*
 * Holds one page of HomePageVo items with its page index and total count, stored and returned
 * unchanged.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** Fields of a ColumnCardModel as exchanged with the server (JSON). */
public class ColumnCardModel extends BaseModel {

    private int pageIndex;
    /**
     * Null until set; the getter returns the list instance given to the setter, not a copy.
     */
    private List<HomePageVo> pageData;
    private int total;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<HomePageVo> getPageData() {
        return pageData;
    }

    public void setPageData(List<HomePageVo> pageData) {
        this.pageData = pageData;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
