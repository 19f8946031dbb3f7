package com.bellalia.imsdk.archive.download;

/**
 * The download state of one file: 0 not downloaded, 2 downloading, 3 downloaded, 4 failed.
 */
public class ArchiveTaskInfo {
    public static final int STATE_NONE = 0;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_DONE = 3;
    public static final int STATE_FAILED = 4;

    public int state;
    public int downLength;
    public int totalLength;
}
