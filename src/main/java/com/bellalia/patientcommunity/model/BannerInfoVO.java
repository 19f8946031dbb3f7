/*
 * Describes one banner: a nested link object, a picture URL, a title, an int bannerType, a
 * login-related flag held as text and a begin/end time pair. Each value is stored and returned as
 * is.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Fields of a BannerInfoVO as exchanged with the server (JSON). */
public class BannerInfoVO extends BaseModel {

    /**
     * Null until set, and getBannerLink returns that same BannerLink instance.
     */
    private BannerLink bannerLink;
    /**
     * Held as a String rather than a boolean, so callers compare its text; nothing here interprets
     * it.
     */
    private String isLoginShow;
    private int bannerType;
    private String picUrl;
    private String title;
    /**
     * beginTime and endTime are plain longs that default to 0; nothing here keeps beginTime before
     * endTime.
     */
    private long beginTime;
    private long endTime;
    private String id;

    public BannerLink getBannerLink() {
        return bannerLink;
    }

    public void setBannerLink(BannerLink bannerLink) {
        this.bannerLink = bannerLink;
    }

    public String getIsLoginShow() {
        return isLoginShow;
    }

    public void setIsLoginShow(String isLoginShow) {
        this.isLoginShow = isLoginShow;
    }

    public int getBannerType() {
        return bannerType;
    }

    public void setBannerType(int bannerType) {
        this.bannerType = bannerType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
