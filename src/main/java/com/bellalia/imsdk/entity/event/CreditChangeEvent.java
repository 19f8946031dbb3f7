/*
 * Event carrying one boolean, set once through its constructor.
 */
package com.bellalia.imsdk.entity.event;

public class CreditChangeEvent {
    public boolean changed;

    public CreditChangeEvent(boolean changed) {
        this.changed = changed;
    }
}
