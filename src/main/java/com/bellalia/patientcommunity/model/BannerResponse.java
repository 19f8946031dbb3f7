/*
 * Response wrapper whose data holds a list of BannerInfoVO entries, on top of BaseResponse.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class BannerResponse extends BaseResponse {
    private List<BannerInfoVO> data;

    public List<BannerInfoVO> getData() {
        return data;
    }

    public void setData(List<BannerInfoVO> data) {
        this.data = data;
    }
}
