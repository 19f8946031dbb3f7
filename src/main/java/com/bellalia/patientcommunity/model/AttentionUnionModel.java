package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** AttentionUnionModel as read from the server reply. */
public class AttentionUnionModel extends BaseModel {

    private int pageIndex;
    private List<UnionInfo> pageData;
    private int total;

    public int getPageIndex() {
        return pageIndex;
    }

    public List<UnionInfo> getPageData() {
        return pageData;
    }

    public int getTotal() {
        return total;
    }
}
