package com.bellalia.healthplanlibrary.patient.http.bean;

import java.io.Serializable;

public class OrderInfo implements Serializable {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
