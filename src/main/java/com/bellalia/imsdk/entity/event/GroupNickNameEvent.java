/*
 * Event carrying one content string, stored unchanged by its constructor.
 */
package com.bellalia.imsdk.entity.event;

public class GroupNickNameEvent {
        public String content;
    public GroupNickNameEvent(String content) {
        this.content = content;
    }
}
