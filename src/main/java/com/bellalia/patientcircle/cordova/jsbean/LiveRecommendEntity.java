/*
 * Plain data holder describing one recommended item, with private fields read and written through
 * getters and setters. Most fields are strings and stay null until set. The visibility flag is a
 * boolean and defaults to false, while auditing and charge are ints and default to 0. No accessor
 * checks or changes a value; each one stores or returns the field directly.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class LiveRecommendEntity {
    /**
     * A boolean whose accessor is isShouldShow, so bean-style tools name the property shouldShow.
     */
    private boolean shouldShow;
    private String id;
    private String liveId;
    private String coverUrl;
    private String speakerInfo;
    private String title;
    private String description;
    private String addressUrl;
    private String circleId;
    private String recommendId;
    private String deptId;
    private String recommend;
    /**
     * Unlike the string fields, this int cannot be null and reads as 0 when it was never set.
     */
    private int auditing;
    /**
     * It is an int as well and defaults to 0.
     */
    private int charge;
    private String detailUrl;

    public int getAuditing() {
        return auditing;
    }

    public void setAuditing(int auditing) {
        this.auditing = auditing;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /**
     * The id and liveId fields are separate, and neither accessor derives one from the other.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public boolean isShouldShow() {
        return shouldShow;
    }

    public void setShouldShow(boolean shouldShow) {
        this.shouldShow = shouldShow;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSpeakerInfo() {
        return speakerInfo;
    }

    public void setSpeakerInfo(String speakerInfo) {
        this.speakerInfo = speakerInfo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddressUrl() {
        return addressUrl;
    }

    public void setAddressUrl(String addressUrl) {
        this.addressUrl = addressUrl;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }
}
