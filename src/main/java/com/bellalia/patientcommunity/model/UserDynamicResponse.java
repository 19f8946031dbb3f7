/*
 * Response wrapper whose data is a single UserDynamicModel, accessed through getData and setData.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class UserDynamicResponse extends BaseResponse {

    private UserDynamicModel data;

    public UserDynamicModel getData() {
        return data;
    }

    public void setData(UserDynamicModel data) {
        this.data = data;
    }
}
