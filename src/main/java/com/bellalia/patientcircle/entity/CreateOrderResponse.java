/*
 * Response whose data carries the new order's id and its price as a string.
 */
package com.bellalia.patientcircle.entity;

import com.bellalia.common.http.BaseResponse;

public class CreateOrderResponse extends BaseResponse {

    public CreateOrder data;

    public static class CreateOrder {
        public String orderId;
        public String price;
    }

}
