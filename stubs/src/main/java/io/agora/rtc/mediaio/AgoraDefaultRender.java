// Stand-in for the Agora RTC SDK's AgoraDefaultRender: the engine's own local renderer; the
// engine stand-in renders nothing.
package io.agora.rtc.mediaio;

public class AgoraDefaultRender implements IVideoSink {
}
