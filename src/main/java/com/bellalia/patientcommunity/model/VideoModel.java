package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** VideoModel as read from the server reply. */
public class VideoModel extends BaseModel {

    private String gif;
    private String cover;
    private int height;
    private int width;
    private int time;
    private int longTime;
    private String url;
    private String firstFrame;

    public String getGif() {
        return gif;
    }

    public String getCover() {
        return cover;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getTime() {
        return time;
    }

    public int getLongTime() {
        return longTime;
    }

    public String getUrl() {
        return url;
    }

    public String getFirstFrame() {
        return firstFrame;
    }
}
