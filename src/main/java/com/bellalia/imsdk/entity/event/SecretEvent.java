package com.bellalia.imsdk.entity.event;

/**
 * A secret (read-once) message changed; delete events drop it from the chat.
 */
public class SecretEvent {
    public static final int TYPE_DELETE = 1;

    public int type;
    public String msgId;
    public String groupId;
    public boolean pushView;

    public static SecretEvent makeDeleteEvent(String msgId, String groupId, boolean pushView) {
        SecretEvent event = new SecretEvent();
        event.type = TYPE_DELETE;
        event.msgId = msgId;
        event.groupId = groupId;
        event.pushView = pushView;
        return event;
    }
}
