package com.bellalia.imsdk.archive.entity;

/**
 * A past file search and when it was made.
 */
public class SearchFilesTagModel {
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
}
