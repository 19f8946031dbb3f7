package com.bellalia.imsdk.lisener;

/**
 * What the voice input panel hands to its chat.
 */
public interface ChatVoiceInputListener {
    void hidePanel();

    void sendVoiceInputText(String text);

    /** a recorded voice message of timeLen seconds */
    void sendVoiceInputFile(String file, int timeLen);
}
