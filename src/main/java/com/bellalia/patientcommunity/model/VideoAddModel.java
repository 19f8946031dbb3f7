/*
 * Describes a video being added: cover, url, size, time and suffix, every one a string, so size
 * and time are carried as text.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a VideoAddModel as exchanged with the server (JSON). */
public class VideoAddModel extends BaseModel {

    private String cover;
    private String url;
    private String size;
    private String time;
    /**
     * The suffix is stored as given; nothing here checks whether it includes a leading dot.
     */
    private String suffix;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
