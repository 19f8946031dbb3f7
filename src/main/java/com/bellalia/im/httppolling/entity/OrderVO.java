/*
 * A read-only holder of an order's money, details, payment and number, all kept as strings and
 * reached through getters.
 */
package com.bellalia.im.httppolling.entity;

/**
 * The order a notice card tells of.
 */
public class OrderVO {
    private String money;
    private String details;
    private String payment;
    private String number;

    public String getMoney() {
        return money;
    }

    public String getDetails() {
        return details;
    }

    public String getPayment() {
        return payment;
    }

    public String getNumber() {
        return number;
    }
}
