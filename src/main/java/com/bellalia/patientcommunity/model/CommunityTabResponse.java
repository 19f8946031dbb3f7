/*
 * Response wrapper whose data holds a list of CommunityModel entries, on top of BaseResponse.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class CommunityTabResponse extends BaseResponse {
    private List<CommunityModel> data;

    public List<CommunityModel> getData() {
        return data;
    }

    public void setData(List<CommunityModel> data) {
        this.data = data;
    }
}
