package com.bellalia.common.utils.downloader;

/** Why a download failed. */
public class FailReason {

    public enum FailType {
        /** The server answered with an error or the connection broke. */
        NETWORK_DENIED,
        /** The file could not be written. */
        IO_ERROR,
        UNKNOWN
    }

    private final FailType type;
    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public FailType getType() {
        return type;
    }

    public Throwable getCause() {
        return cause;
    }
}
