package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** AudioModel as read from the server reply. */
public class AudioModel extends BaseModel {

    private String time;
    private String url;

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }
}
