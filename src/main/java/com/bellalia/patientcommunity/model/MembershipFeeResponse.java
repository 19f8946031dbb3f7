/*
 * Outer response whose data is a MembershipFeeModel, so the fee is reached through
 * getData().getFee(), and either step may be null.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class MembershipFeeResponse extends BaseResponse {
    private MembershipFeeModel data;

    public MembershipFeeModel getData() {
        return data;
    }

    public void setData(MembershipFeeModel data) {
        this.data = data;
    }

}
