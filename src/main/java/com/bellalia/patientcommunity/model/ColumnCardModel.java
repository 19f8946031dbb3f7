package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;
import java.util.List;

/** ColumnCardModel as read from the server reply. */
public class ColumnCardModel extends BaseModel {

    private int pageIndex;
    private List<HomePageVo> pageData;
    private int total;

    public int getPageIndex() {
        return pageIndex;
    }

    public List<HomePageVo> getPageData() {
        return pageData;
    }

    public int getTotal() {
        return total;
    }
}
