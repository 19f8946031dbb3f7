/*
 * Holds one drug order's detail, which getOrderDetail parses from its answer. data stays null
 * until it is set.
 */
package com.bellalia.mediecinelibraryrealize.model.results;

import com.bellalia.common.http.BaseResponse;
import com.bellalia.mediecinelibraryrealize.entity.OrderDetailInfo;

/**
 * The detail of a drug order.
 */
public class OrderDetailResponse extends BaseResponse {
    private OrderDetailInfo data;

    public OrderDetailInfo getData() {
        return data;
    }

    public void setData(OrderDetailInfo data) {
        this.data = data;
    }
}
