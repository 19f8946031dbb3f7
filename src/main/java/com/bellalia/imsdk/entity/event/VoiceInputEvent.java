/*
 * Event carrying text content and an int type, both stored unchanged.
 */
package com.bellalia.imsdk.entity.event;

public class VoiceInputEvent {
    public String content;
    public int type;

    public VoiceInputEvent(String content, int type){
        this.content = content;
        this.type = type;
    }
}
