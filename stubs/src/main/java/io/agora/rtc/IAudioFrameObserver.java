// Stand-in for the Agora RTC SDK's raw audio frame observer interface.
package io.agora.rtc;

public interface IAudioFrameObserver {
}
