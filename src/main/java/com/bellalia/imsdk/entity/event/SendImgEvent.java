/*
 * Event carrying only a group id, assigned directly after construction.
 */
package com.bellalia.imsdk.entity.event;

public class SendImgEvent {
    public String groupId;
}
