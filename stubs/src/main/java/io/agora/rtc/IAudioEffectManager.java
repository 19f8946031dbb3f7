// Stand-in for the Agora RTC SDK's audio effect manager interface.
package io.agora.rtc;

public interface IAudioEffectManager {
}
