// Stand-in for the Agora RTC SDK's LastmileProbeConfig: no network probe here.
package io.agora.rtc.internal;

public class LastmileProbeConfig {
}
