/*
 * Holds one page of GroupVO entries and its page index, with no total count; values pass through
 * the accessors unchanged.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** Fields of a GroupChatModel as exchanged with the server (JSON). */
public class GroupChatModel extends BaseModel {

    /**
     * The getter returns the stored list itself rather than a copy.
     */
    private List<GroupVO> pageData;
    private int pageIndex;

    public List<GroupVO> getPageData() {
        return pageData;
    }

    public void setPageData(List<GroupVO> pageData) {
        this.pageData = pageData;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
