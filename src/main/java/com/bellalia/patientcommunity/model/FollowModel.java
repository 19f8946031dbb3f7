/*
 * Holds one page of SimpleCommunity entries and its page index. Unlike the other paged models
 * shown, it has no total count field.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** Fields of a FollowModel as exchanged with the server (JSON). */
public class FollowModel extends BaseModel {

    /**
     * The same list reference is stored and returned, not a copy.
     */
    private List<SimpleCommunity> pageData;
    private int pageIndex;

    public List<SimpleCommunity> getPageData() {
        return pageData;
    }

    public void setPageData(List<SimpleCommunity> pageData) {
        this.pageData = pageData;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
