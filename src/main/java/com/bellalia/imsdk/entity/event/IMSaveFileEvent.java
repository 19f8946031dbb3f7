/*
 * Event with no fields; its empty constructor makes it a bare signal.
 */
package com.bellalia.imsdk.entity.event;

public class IMSaveFileEvent {
    public IMSaveFileEvent() {

    }
}
