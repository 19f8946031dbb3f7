/*
 * Holds a page of UnionInfo entries with a total count in place of a page index; comparing the
 * entries loaded so far with total tells a caller whether more remain.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** Fields of a UnionColumnData as exchanged with the server (JSON). */
public class UnionColumnData extends BaseModel {

    private List<UnionInfo> pageData;
    private int total;

    public List<UnionInfo> getPageData() {
        return pageData;
    }

    public void setPageData(List<UnionInfo> pageData) {
        this.pageData = pageData;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
