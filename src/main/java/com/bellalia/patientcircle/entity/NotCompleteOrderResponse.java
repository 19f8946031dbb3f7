/*
 * Response whose data describes an unfinished order: its IM group id, order id, integer type and
 * status.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.common.http.BaseResponse;

public class NotCompleteOrderResponse extends BaseResponse {

    public OrderState data;

    public static class OrderState {
        public String imGroupId;
        public String orderId;
        public int orderType;
        public int status;
    }

}
