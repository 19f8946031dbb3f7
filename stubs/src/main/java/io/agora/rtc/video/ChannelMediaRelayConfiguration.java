// Stand-in for the Agora RTC SDK's ChannelMediaRelayConfiguration: no media engine here, the settings are not used.
package io.agora.rtc.video;

public class ChannelMediaRelayConfiguration {
}
