package com.bellalia.common.bean;

/** Base of video-chat events posted on EventBus: type says what happened, id to what. */
public class VChatRelativeEvent {
    public int type;
    public String id;

    public VChatRelativeEvent(int type) {
        this.type = type;
    }
}
