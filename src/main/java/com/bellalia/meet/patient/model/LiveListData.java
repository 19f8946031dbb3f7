package com.bellalia.meet.patient.model;

import com.bellalia.common.http.BaseModel;

import java.util.List;

/**
 * One page of lives: the page index the server is at and its lives.
 */
public class LiveListData extends BaseModel {

    private int pageIndex;
    private List<ImMeetingInfoVO> pageData;

    public int getPageIndex() {
        return pageIndex;
    }

    public List<ImMeetingInfoVO> getPageData() {
        return pageData;
    }
}
