/*
 * Event carrying one content string, stored as given, possibly null.
 */
package com.bellalia.imsdk.entity.event;

public class GroupIntroduceEvent {
        public String content;
    public GroupIntroduceEvent(String content) {
        this.content = content;
    }
}
