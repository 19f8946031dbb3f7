/*
 * Response to creating an order: its payload, a CreateOrderModel, reports whether the order is
 * new, its id, a gid and an integer status code. The model is a non-static inner class, so in
 * plain Java each instance belongs to an enclosing CreateOrderResponse and needs one to be
 * constructed.
 */
package com.bellalia.healthplanlibrary.patient.http.bean;

import com.bellalia.common.http.BaseModel;
import com.bellalia.common.http.BaseResponse;

public class CreateOrderResponse extends BaseResponse {

    public class CreateOrderModel extends BaseModel {
        private static final long serialVersionUID = -2674209042723902912L;

        /**
         * A String, not a boolean; its values are not checked here.
         */
        private String ifNewOrder;
        private String orderId;
        private String gid;
        /**
         * Primitive int, so it reads 0 if never set, which is none of the listed statuses.
         */
        private int orderStatus;//订单状态  1 待支付  2  已支付  3  已取消  4  退款成功

        public String getIfNewOrder() {
            return ifNewOrder;
        }

        public void setIfNewOrder(String ifNewOrder) {
            this.ifNewOrder = ifNewOrder;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }



        public String getGid() {
            return gid;
        }

        public void setGid(String gid) {
            this.gid = gid;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }
    }

    private static final long serialVersionUID = 6049399724590821401L;
    private CreateOrderModel data;

    public CreateOrderModel getData() {
        return data;
    }

    public void setData(CreateOrderModel data) {
        this.data = data;
    }



}
