package com.bellalia.openbridges.entity;

/**
 * EventBus event: how a payment ended (status) and the message to show.
 */
public class PayState {
    public int status;
    public String message;
}
