/*
 * Holds a health course order's id, its status and its message group id as plain strings, each
 * with a getter and setter that store or return the value unchanged.
 */
package com.bellalia.patientcircle.entity;

/**
 * A health course order the page opens.
 */
public class HealthCourseResponse {

    private String orderId;
    private String orderStatus;
    private String messageGroupId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getMessageGroupId() {
        return messageGroupId;
    }

    public void setMessageGroupId(String messageGroupId) {
        this.messageGroupId = messageGroupId;
    }
}
