/*
 * Carries one page of UnionInfo entries with that page's index, shaped like MyRewardModel; the
 * getter returns the stored list itself, which stays null, with the index 0, until set.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** Fields of a PatientUnionVO as exchanged with the server (JSON). */
public class PatientUnionVO extends BaseModel {

    private List<UnionInfo> pageData;
    private int pageIndex;

    public List<UnionInfo> getPageData() {
        return pageData;
    }

    public void setPageData(List<UnionInfo> pageData) {
        this.pageData = pageData;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
