/*
 * Response wrapper for a GroupVO. Its data field is public and also has a getter and a setter.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class GroupDetailResponse extends BaseResponse {

    public GroupVO data;

    public GroupVO getData() {
        return data;
    }

    public void setData(GroupVO data) {
        this.data = data;
    }
}
