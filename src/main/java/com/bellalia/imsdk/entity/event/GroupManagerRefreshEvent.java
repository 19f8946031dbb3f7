/*
 * Event with no fields and an empty constructor; its type alone signals.
 */
package com.bellalia.imsdk.entity.event;

public class GroupManagerRefreshEvent {
    public GroupManagerRefreshEvent() {
    }
}
