package com.bellalia.im.entity.message;

/**
 * A message of the older chat list: its type and sender.
 */
public class ChatMessage {
    private int type;
    private String fromUserId;

    public int getType() {
        return type;
    }

    public String getFromUserId() {
        return fromUserId;
    }
}
