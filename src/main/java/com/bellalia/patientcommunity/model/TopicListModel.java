/*
 * Carries one page of TopicInfo entries and that page's index, shaped like the other paged models;
 * the list is returned as stored, null until set, and the index starts at 0.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** Fields of a TopicListModel as exchanged with the server (JSON). */
public class TopicListModel extends BaseModel {

    private List<TopicInfo> pageData;
    private int pageIndex;

    public List<TopicInfo> getPageData() {
        return pageData;
    }

    public void setPageData(List<TopicInfo> pageData) {
        this.pageData = pageData;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
