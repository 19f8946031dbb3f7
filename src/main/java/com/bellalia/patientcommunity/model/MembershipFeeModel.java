/*
 * Response-typed holder whose only own field is a MemberShipFeeInfo. It is nested as the data of
 * MembershipFeeResponse.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseResponse;

public class MembershipFeeModel extends BaseResponse {

    private MemberShipFeeInfo fee;

    public MemberShipFeeInfo getFee() {
        return fee;
    }

    public void setFee(MemberShipFeeInfo fee) {
        this.fee = fee;
    }





}
