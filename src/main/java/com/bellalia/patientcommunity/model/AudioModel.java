package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** AudioModel as read from the server reply. */
public class AudioModel extends BaseModel {

    private long time;
    private String url;

    public long getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }
}
