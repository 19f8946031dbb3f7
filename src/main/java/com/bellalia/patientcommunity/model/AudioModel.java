package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a AudioModel as exchanged with the server (JSON). */
public class AudioModel extends BaseModel {

    private long time;
    private String url;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
