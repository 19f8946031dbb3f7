package com.bellalia.agoravideo.entity;

public class AgoraAudioStats {

    /**
     * This is the only constructor, so every instance needs all four values. delay and lost are
     * short, so wider values must be cast by the caller.
     */
    public AgoraAudioStats(int uid, int quality, short delay, short lost) {
        this.uid = uid;
        this.quality = quality;
        this.delay = delay;
        this.lost = lost;
    }

    /** user id, plus int. */
    public int uid;

    /** voice quality, plus int. */
    public int quality;

    /** average round trip time between sending device and receiving device, plus short. */
    public short delay;

    /** loss rate is 1/255, plus short. */
    public short lost;
}
