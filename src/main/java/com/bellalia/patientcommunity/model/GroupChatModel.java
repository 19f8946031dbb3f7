package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** GroupChatModel as read from the server reply. */
public class GroupChatModel extends BaseModel {

    private List<GroupVO> pageData;
    private int pageIndex;

    public List<GroupVO> getPageData() {
        return pageData;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
