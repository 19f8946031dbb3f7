// Stand-in for the Agora RTC SDK's LiveTranscoding: holds the CDN output layout and its users;
// no CDN transcoding here.
package io.agora.rtc.live;

import java.util.ArrayList;
import java.util.List;

public class LiveTranscoding {

    public enum AudioSampleRateType {
        TYPE_32000, TYPE_44100, TYPE_48000
    }

    public enum VideoCodecProfileType {
        BASELINE, MAIN, HIGH
    }

    public static class TranscodingUser {
        public int uid;
        public int x;
        public int y;
        public int width;
        public int height;
        public int audioChannel;
    }

    public AudioSampleRateType audioSampleRate;
    public int audioChannels;
    public int width;
    public int height;
    public int videoFramerate;
    public int userCount;
    public VideoCodecProfileType videoCodecProfile;
    private final List<TranscodingUser> users = new ArrayList<>();

    public int addUser(TranscodingUser user) {
        users.add(user);
        userCount = users.size();
        return 0;
    }
}
