package com.bellalia.imsdk.entity.event;

import com.bellalia.imsdk.entity.ForwardMsgInfo;

/**
 * A chat was created from the group picker; carries either a tag or the message to forward.
 */
public class CreateChatEvent {
    public String what;
    public ForwardMsgInfo msgInfo;

    public CreateChatEvent(String what) {
        this.what = what;
    }

    public CreateChatEvent(ForwardMsgInfo msgInfo) {
        this.msgInfo = msgInfo;
    }
}
