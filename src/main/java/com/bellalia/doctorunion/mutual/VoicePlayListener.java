/*
 * Contract for starting playback from a url, implemented by VoicePlayImpl.
 */
package com.bellalia.doctorunion.mutual;

public interface VoicePlayListener {
    void play(String url);
}
