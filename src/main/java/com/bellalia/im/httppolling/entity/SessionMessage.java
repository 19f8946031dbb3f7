package com.bellalia.im.httppolling.entity;

/**
 * A session of the polling notices with its last message.
 */
public class SessionMessage {
    public MessagePL lastMsg;
}
