/*
 * Event with public event type and group id fields, set after construction.
 */
package com.bellalia.imsdk.entity.event;

public class GroupRedPointEvent {
    public  String eventType;
    public  String groupId;
}
