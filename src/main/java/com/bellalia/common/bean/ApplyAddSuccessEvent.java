package com.bellalia.common.bean;

/** An application to join a union was sent. */
public class ApplyAddSuccessEvent {
    public String unionId;

    public ApplyAddSuccessEvent(String unionId) {
        this.unionId = unionId;
    }
}
