package com.bellalia.common.bean;

/** Posted when the upgrade notice was answered. */
public class AppUpdateEvent {
    public int type;

    public AppUpdateEvent(int type) {
        this.type = type;
    }
}
