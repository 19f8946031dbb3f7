package com.bellalia.imsdk.utils;

/**
 * The chat-history search filter the screens share: senders (comma-separated ids, all when empty)
 * and the earliest send time.
 */
public class FilterUtils {

    private static FilterUtils instance;

    public String userIds = "";
    public long startTime = 0L;

    public static synchronized FilterUtils instance() {
        if (instance == null) {
            instance = new FilterUtils();
        }
        return instance;
    }
}
