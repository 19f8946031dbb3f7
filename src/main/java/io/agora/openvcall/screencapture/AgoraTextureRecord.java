package io.agora.openvcall.screencapture;

public class AgoraTextureRecord {
}
