package com.bellalia.common.bean;

/** A video-chat activity event (type 1: a new activity, id is its id). */
public class WwHappyRelativeEvent extends VChatRelativeEvent {
    public WwHappyRelativeEvent(int type) {
        super(type);
    }
}
