package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** FollowModel as read from the server reply. */
public class FollowModel extends BaseModel {

    private List<SimpleCommunity> pageData;
    private int pageIndex;

    public List<SimpleCommunity> getPageData() {
        return pageData;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
