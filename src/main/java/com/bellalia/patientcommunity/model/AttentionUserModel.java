/*
 * Holds one page of AttentionUser entries with its page index and total; all three values pass
 * through their accessors unchanged.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** Fields of a AttentionUserModel as exchanged with the server (JSON). */
public class AttentionUserModel extends BaseModel {

    private int pageIndex;
    /**
     * Null until setPageData is called; the same list reference is stored and returned, not a
     * copy.
     */
    private List<AttentionUser> pageData;
    private int total;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public List<AttentionUser> getPageData() {
        return pageData;
    }

    public void setPageData(List<AttentionUser> pageData) {
        this.pageData = pageData;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
