/*
 * Response wrapper holding a MemberCircleStatus in data. getData returns whatever setData stored,
 * or null otherwise.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class MemberCircleStatusResponse extends BaseResponse {

    private MemberCircleStatus data;

    public MemberCircleStatus getData() {
        return data;
    }

    public void setData(MemberCircleStatus data) {
        this.data = data;
    }
}
