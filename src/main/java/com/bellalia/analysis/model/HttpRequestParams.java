package com.bellalia.analysis.model;

/**
 * A pending request: its url and the time it started.
 */
public class HttpRequestParams {
    private String url;
    private long time;

    public HttpRequestParams(String url, long time) {
        this.url = url;
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }
}
