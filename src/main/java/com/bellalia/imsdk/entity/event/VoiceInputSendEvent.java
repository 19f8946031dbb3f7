/*
 * Event carrying extracted text with an optional int type and context type string; the shorter
 * constructors leave type at zero and contextType null.
 */
package com.bellalia.imsdk.entity.event;

public class VoiceInputSendEvent {
    public String content;//语音提取内容
    public int type;
    public String contextType;

    public VoiceInputSendEvent(String content){
        this.content = content;
    }

    public VoiceInputSendEvent(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public VoiceInputSendEvent(String content, int type, String contextType) {
        this.content = content;
        this.type = type;
        this.contextType = contextType;
    }
}
