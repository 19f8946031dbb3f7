// Stand-in for the Agora RTC SDK's LiveTranscoding: no CDN transcoding here.
package io.agora.rtc.live;

public class LiveTranscoding {
}
