package com.xiao.nicevideoplayer;

/**
 * What a controller may ask of the player it drives.
 */
public interface INiceVideoPlayer {

    void start();

    /**
     * Resumes after a pause, or plays again after completion or an error.
     */
    void restart();

    void pause();

    void seekTo(long pos);

    void release();

    boolean isIdle();

    boolean isPlaying();

    boolean isPaused();

    boolean isBufferingPaused();

    boolean isFullScreen();

    void enterFullScreen();

    boolean exitFullScreen();

    /**
     * Milliseconds.
     */
    long getDuration();

    /**
     * Milliseconds.
     */
    long getCurrentPosition();

    int getBufferPercentage();
}
