/*
 * Plain data holder for a recommended item, with the same fields as LiveRecommendEntity plus two
 * booleans, isVideo and hideOthers. Every field is private and reached only through getters and
 * setters, which store or return the value as given. Strings stay null until set, booleans default
 * to false, and the ints auditing and charge default to 0.
 */
package com.bellalia.patientcircle.cordova.jsbean;

public class VideoRecommendEntity {
    /**
     * The accessor isShouldShow gives bean-style tools a property named shouldShow.
     */
    private boolean shouldShow;
    private String id;
    /**
     * The liveId field sits beside id, and no accessor links the two.
     */
    private String    liveId;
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
     * It is an int, so an unset value reads as 0 rather than null.
     */
    private int auditing;
    private int charge;
    private String detailUrl;

    /**
     * The accessors for this field are named isVideo and setVideo, so bean-style tools call the
     * property video, while the field itself is named isVideo.
     */
    private boolean isVideo;

    /**
     * Defaults to false and is exposed as the property hideOthers.
     */
    private boolean hideOthers;

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    /**
     * The getters and setters for auditing and charge are interleaved, but each one reads or
     * writes only its own field.
     */
    public int getAuditing() {
        return auditing;
    }

    public int getCharge() {
        return charge;
    }

    public void setCharge(int charge) {
        this.charge = charge;
    }

    public void setAuditing(int auditing) {
        this.auditing = auditing;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isHideOthers() {
        return hideOthers;
    }

    public void setHideOthers(boolean hideOthers) {
        this.hideOthers = hideOthers;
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
