// Stand-in for the Agora RTC SDK's AgoraVideoFrame: no media engine here, the settings are not used.
package io.agora.rtc.video;

public class AgoraVideoFrame {
}
