/*
 * Persists the call's audio mute, video mute and audio scenario in a private SharedPreferences
 * file, read and written through static accessors.
 */
package com.bellalia.agoravideo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bellalia.common.Cts;

/**
 * The call settings kept between calls: whether audio and video were muted and the audio
 * scenario.
 */
public class AgoraVideoSpUtils {

    private static final String SP_NAME = "agora_video";
    private static final String KEY_AUDIO_MUTED = "audio_muted";
    private static final String KEY_VIDEO_MUTED = "video_muted";
    private static final String KEY_AUDIO_SCENARIO = "audio_scenario";

    /**
     * Looks the preferences up again on every call using the app context from Cts, so this class
     * keeps no state of its own.
     */
    public static SharedPreferences sp() {
        return Cts.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveAudioMute(boolean muted) {
        // apply writes to disk in the background, but sp() returns the new value at once.
        sp().edit().putBoolean(KEY_AUDIO_MUTED, muted).apply();
    }

    public static boolean getAudioMuted() {
        // Returns false, meaning unmuted, when nothing was ever saved.
        return sp().getBoolean(KEY_AUDIO_MUTED, false);
    }

    public static void saveVideoMute(boolean muted) {
        sp().edit().putBoolean(KEY_VIDEO_MUTED, muted).apply();
    }

    public static boolean getVideoMuted() {
        return sp().getBoolean(KEY_VIDEO_MUTED, false);
    }

    public static void saveAudioScenario(int scenario) {
        sp().edit().putInt(KEY_AUDIO_SCENARIO, scenario).apply();
    }

    public static int getAudioScenario() {
        // Returns 0 when no scenario was saved.
        return sp().getInt(KEY_AUDIO_SCENARIO, 0);
    }
}
