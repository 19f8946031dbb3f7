package com.bellalia.common.bean;

/** Result of a coupon/bean payment; result 1 is paid. */
public class YHQPayEvent {
    public int result;

    public YHQPayEvent(int result) {
        this.result = result;
    }
}
