package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** VideoAddModel as read from the server reply. */
public class VideoAddModel extends BaseModel {

    private String cover;
    private String url;
    private String size;
    private String time;
    private String suffix;

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
