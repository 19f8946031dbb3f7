/*
 * Serializable pair of identifiers, a care item id and an order id. Both are Strings that stay
 * null until their setters are called.
 */
package com.bellalia.healthplanlibrary.doctor.http.bean;

import java.io.Serializable;

public class WarningRecord implements Serializable {
    private String careItemId;
    private String orderId;

    public String getCareItemId() {
        return careItemId;
    }

    public void setCareItemId(String careItemId) {
        this.careItemId = careItemId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
