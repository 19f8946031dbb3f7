/*
 * Stores one search text with its timestamp; sorting a list of these puts the newest search first.
 */
package com.bellalia.imsdk.archive.entity;

/**
 * A past file search and when it was made.
 */
public class SearchFilesTagModel implements Comparable<SearchFilesTagModel> {
    private String history;
    private long timeStamp;

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /** Newest first. */
    @Override
    public int compareTo(SearchFilesTagModel other) {
        // Compares explicitly rather than subtracting the longs. For example, times 200 and 100
        // sort 200 first, and equal times compare as 0.
        return timeStamp < other.timeStamp ? 1 : timeStamp > other.timeStamp ? -1 : 0;
    }
}
