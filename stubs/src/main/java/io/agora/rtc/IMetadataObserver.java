// Stand-in for the Agora RTC SDK's media metadata observer interface.
package io.agora.rtc;

public interface IMetadataObserver {
}
