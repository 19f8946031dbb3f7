/*
 * Holds one page of RewardData entries and that page's index; the list is stored and returned as
 * the same reference, and until set it is null and the index 0.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** Fields of a MyRewardModel as exchanged with the server (JSON). */
public class MyRewardModel extends BaseModel {

    private List<RewardData> pageData;
    private int pageIndex;

    public List<RewardData> getPageData() {
        return pageData;
    }

    public void setPageData(List<RewardData> pageData) {
        this.pageData = pageData;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
