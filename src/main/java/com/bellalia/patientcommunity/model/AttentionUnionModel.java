/*
 * Holds one page of UnionInfo entries with a page index and a total count. Each value is kept
 * exactly as set and returned by a plain accessor, with no validation.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** Fields of a AttentionUnionModel as exchanged with the server (JSON). */
public class AttentionUnionModel extends BaseModel {

    private int pageIndex;
    /**
     * Null until set; the getter returns the same list the setter stored.
     */
    private List<UnionInfo> pageData;
    private int total;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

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
