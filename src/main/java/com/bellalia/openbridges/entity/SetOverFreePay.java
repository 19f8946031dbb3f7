package com.bellalia.openbridges.entity;

/**
 * EventBus event: paying without a password was turned on or off (state).
 */
public class SetOverFreePay {
    public int state;
}
