package com.bellalia.imsdk.utils.audio;

public class VoicePlayer {
}
