// Stand-in for the Agora RTC SDK's AgoraDefaultSource: the engine's own camera source; the
// engine stand-in captures nothing.
package io.agora.rtc.mediaio;

public class AgoraDefaultSource implements IVideoSource {
}
