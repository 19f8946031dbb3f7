/*
 * Response wrapper whose data is a single UnionMemberModel, read and written through getData and
 * setData.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class UnionMemberResponse extends BaseResponse {

    private UnionMemberModel data;

    public UnionMemberModel getData() {
        return data;
    }

    public void setData(UnionMemberModel data) {
        this.data = data;
    }
}
