/*
 * Event naming one message and its group, both set at construction.
 */
package com.bellalia.imsdk.entity.event;

public class MsgRetractEvent {
    public String groupId;
    public String msgId;

    public MsgRetractEvent(String groupId, String msgId) {
        this.groupId = groupId;
        this.msgId = msgId;
    }
}
