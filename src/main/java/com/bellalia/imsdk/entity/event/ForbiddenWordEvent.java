package com.bellalia.imsdk.entity.event;

/**
 * The group's banned state changed: 2001 banned, 2002 lifted.
 */
public class ForbiddenWordEvent {
    public int code;

    public ForbiddenWordEvent(int code) {
        this.code = code;
    }
}
