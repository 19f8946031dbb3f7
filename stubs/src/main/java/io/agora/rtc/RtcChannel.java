// Stand-in for the Agora RTC SDK's RtcChannel (a second channel of the engine); never created here.
package io.agora.rtc;

public abstract class RtcChannel {
}
