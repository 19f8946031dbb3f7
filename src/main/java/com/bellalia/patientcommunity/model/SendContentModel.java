/*
 * Carries the media of a post being sent: a picture list, one video, one audio clip, a link and an
 * HTML address, each behind a plain getter and setter.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

import java.util.List;

public class SendContentModel extends BaseModel {

    private List<String> pics;
    private VideoAddModel video;
    private AudioModel audio;
    private String linkUrl;
    private String htmlUrl;

    public List<String> getPics() {
        return pics;
    }

    /**
     * Stores the caller's list reference as it is, so later changes to that list show through
     * getPics.
     */
    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public VideoAddModel getVideo() {
        return video;
    }

    public void setVideo(VideoAddModel video) {
        this.video = video;
    }

    public AudioModel getAudio() {
        return audio;
    }

    public void setAudio(AudioModel audio) {
        this.audio = audio;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }
}
