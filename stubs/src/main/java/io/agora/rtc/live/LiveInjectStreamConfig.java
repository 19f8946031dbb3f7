// Stand-in for the Agora RTC SDK's LiveInjectStreamConfig: no stream injection here.
package io.agora.rtc.live;

public class LiveInjectStreamConfig {
}
