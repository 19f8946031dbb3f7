package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** TopicListModel as read from the server reply. */
public class TopicListModel extends BaseModel {

    private List<TopicInfo> pageData;
    private int pageIndex;

    public List<TopicInfo> getPageData() {
        return pageData;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
