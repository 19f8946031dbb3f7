/*
 * Response wrapper whose data is a list of HomePageVo entries. getData returns the list as stored,
 * or null when none was set.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class QaResponse extends BaseResponse {
    private List<HomePageVo> data;

    public List<HomePageVo> getData() {
        return data;
    }

    public void setData(List<HomePageVo> data) {
        this.data = data;
    }
}
