/*
 * Event carrying one content string, stored unchanged by the constructor.
 */
package com.bellalia.imsdk.entity.event;

public class GroupNameEvent {
        public String content;
    public GroupNameEvent(String content) {
        this.content = content;
    }
}
