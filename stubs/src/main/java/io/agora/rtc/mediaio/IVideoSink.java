// Stand-in for the Agora RTC SDK's custom video renderer interface.
package io.agora.rtc.mediaio;

public interface IVideoSink {
}
