/*
 * Event carrying the id of one message, set at construction.
 */
package com.bellalia.imsdk.entity.event;

public class MsgReadEvent {
    public String msgId;

    public MsgReadEvent(String msgId) {
        this.msgId = msgId;
    }
}
