package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** UnionColumnData as read from the server reply. */
public class UnionColumnData extends BaseModel {

    private List<UnionInfo> pageData;
    private int total;

    public List<UnionInfo> getPageData() {
        return pageData;
    }

    public int getTotal() {
        return total;
    }
}
