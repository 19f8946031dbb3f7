/*
 * Describes a video for display: gif, cover, url and firstFrame as strings, and height, width,
 * time and longTime as ints.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a VideoModel as exchanged with the server (JSON). */
public class VideoModel extends BaseModel {

    private String gif;
    private String cover;
    /**
     * Height and width are ints starting at 0, so a caller deriving an aspect ratio from them must
     * guard against a zero width.
     */
    private int height;
    private int width;
    private int time;
    /**
     * longTime sits beside time as a second int time value; both start at 0 and neither is derived
     * from the other here.
     */
    private int longTime;
    private String url;
    private String firstFrame;

    public String getGif() {
        return gif;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getLongTime() {
        return longTime;
    }

    public void setLongTime(int longTime) {
        this.longTime = longTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFirstFrame() {
        return firstFrame;
    }

    public void setFirstFrame(String firstFrame) {
        this.firstFrame = firstFrame;
    }
}
