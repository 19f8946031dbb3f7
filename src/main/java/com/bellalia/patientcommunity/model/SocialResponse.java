/*
 * Response wrapper whose data is a list of SocialModel entries, read and written through getData
 * and setData.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

import java.util.List;

public class SocialResponse extends BaseResponse {
    private List<SocialModel> data;

    public List<SocialModel> getData() {
        return data;
    }

    public void setData(List<SocialModel> data) {
        this.data = data;
    }
}
