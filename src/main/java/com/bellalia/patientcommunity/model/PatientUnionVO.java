package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** PatientUnionVO as read from the server reply. */
public class PatientUnionVO extends BaseModel {

    private List<UnionInfo> pageData;
    private int pageIndex;

    public List<UnionInfo> getPageData() {
        return pageData;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
