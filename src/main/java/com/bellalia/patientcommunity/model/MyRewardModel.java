package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** MyRewardModel as read from the server reply. */
public class MyRewardModel extends BaseModel {

    private List<RewardData> pageData;
    private int pageIndex;

    public List<RewardData> getPageData() {
        return pageData;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
