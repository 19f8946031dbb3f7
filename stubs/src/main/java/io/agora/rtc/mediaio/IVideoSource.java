// Stand-in for the Agora RTC SDK's custom video source interface.
package io.agora.rtc.mediaio;

public interface IVideoSource {
}
