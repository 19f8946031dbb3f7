package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** AttentionUserModel as read from the server reply. */
public class AttentionUserModel extends BaseModel {

    private int pageIndex;
    private List<AttentionUser> pageData;
    private int total;

    public int getPageIndex() {
        return pageIndex;
    }

    public List<AttentionUser> getPageData() {
        return pageData;
    }

    public int getTotal() {
        return total;
    }
}
