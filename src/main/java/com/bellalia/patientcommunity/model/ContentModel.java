/*
 * Holds the real content of an article: the body text, title, picture list, separate video and
 * audio objects, a link, an H5 address, a title picture, a first image and a summary. It is a
 * plain bean in which each getter returns the stored reference unchanged and each setter replaces
 * it.
 */
package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

import java.util.List;

/**
 * 文章图文真正的数据内容
 */
public class ContentModel extends BaseModel {
    /**
     * 文本
     */
    private String body;
    private String title;
    private List<String> pics;
    private VideoModel video;
    private AudioModel audio;
    /**
     * 跳转链接
     */
    private String linkUrl;
    /**
     * H5 url
     */
    private String htmlUrl;
    /**
     * 标题图片
     */
    private String titlePic;
    /**
     * 文章首图
     */
    private String firstImage;
    /**
     * 文章简介
     */
    private String summary;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the list itself rather than a copy, so a caller who changes it also changes this
     * model.
     */
    public List<String> getPics() {
        return pics;
    }

    /**
     * Keeps the caller's list reference. Later changes to that list show up here.
     */
    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public VideoModel getVideo() {
        return video;
    }

    public void setVideo(VideoModel video) {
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

    public String getTitlePic() {
        return titlePic;
    }

    public void setTitlePic(String titlePic) {
        this.titlePic = titlePic;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public void setFirstImage(String firstImage) {
        this.firstImage = firstImage;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
