package com.bellalia.agoravideo.util;

import com.bellalia.common.utils.CommonUtils;

import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * Encoder settings for the engine's numbered video profiles, whose tens give the size: 0 120p,
 * 1 180p, 2 240p, 3 360p, 4 480p, 5 720p, 6 1080p.
 */
public class AgoraVideoUtils {

    private static final int[][] SIZES = {
            {160, 120}, {320, 180}, {320, 240}, {640, 360}, {640, 480}, {1280, 720}, {1920, 1080}
    };

    /** The number in s, or 0 when it is empty or not a number. */
    public static int parseInt(String s) {
        return CommonUtils.parseInt(s);
    }

    public static VideoEncoderConfiguration profileToConfig(int profile) {
        int index = Math.max(0, Math.min(profile / 10, SIZES.length - 1));
        return new VideoEncoderConfiguration(
                new VideoEncoderConfiguration.VideoDimensions(SIZES[index][0], SIZES[index][1]),
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE);
    }
}
