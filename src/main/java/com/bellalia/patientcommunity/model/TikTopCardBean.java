/*
 * Describes the card of one video entry: a card type code, a title, height and width, a cover and
 * a video URL, and an integer time; it is the card nested in TikTopVideoData.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a TikTopCardBean as exchanged with the server (JSON). */
public class TikTopCardBean extends BaseModel {

    private int cardType;
    private String title;
    /**
     * The field and its accessors are spelled hight, so code that reads this object must use
     * getHight and setHight.
     */
    private int hight;
    private int width;
    private String coverUrl;
    private String videoUrl;
    /**
     * An int, so any fraction of the time is lost; an unset value is 0.
     */
    private int time;

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getHight() {
        return hight;
    }

    public void setHight(int hight) {
        this.hight = hight;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
