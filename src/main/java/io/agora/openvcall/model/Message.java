package io.agora.openvcall.model;

/**
 * A text message in a channel: its type, sender and content.
 */
public class Message {

    private final int type;
    private final User sender;
    private final String content;

    public Message(int type, User sender, String content) {
        this.type = type;
        this.sender = sender;
        this.content = content;
    }

    public User getSender() {
        return sender;
    }

    public String getContent() {
        return content;
    }
}
