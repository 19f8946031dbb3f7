/*
 * Holds an order's id, the doctor's id and name, and the message group id of its chat as plain
 * strings. There is one getter and setter per field and no checks, so unset fields stay null.
 */
package com.bellalia.patientcircle.entity;

/**
 * An order the page opens the chat of.
 */
public class OrderItemResponse {

    private String orderId;
    private String doctorId;
    private String doctorName;
    private String messageGroupId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getMessageGroupId() {
        return messageGroupId;
    }

    public void setMessageGroupId(String messageGroupId) {
        this.messageGroupId = messageGroupId;
    }
}
