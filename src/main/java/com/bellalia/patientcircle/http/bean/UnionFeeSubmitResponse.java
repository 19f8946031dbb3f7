/*
 * Response to a submitted union fee, returning the new order id and total amount as strings.
 */
package com.bellalia.patientcircle.http.bean;

import com.bellalia.common.http.BaseResponse;

public class UnionFeeSubmitResponse extends BaseResponse{

    public Data data;

    public static class Data {
        public String orderId;
        public String totalAmount;
    }
}
