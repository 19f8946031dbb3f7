/*
 * Holds what one share request carries: the share type, title, description, link and image
 * address. All are plain strings, each with a getter and setter and no checks, so unset fields
 * stay null.
 */
package com.bellalia.patientcircle.model;

/**
 * What the page asks to share: shareType shareTimeline (moments), shareAppMessage (a chat) or another (QQ).
 */
public class WeChatShareInfo {

    /**
     * Compared as text with the two named values.
     */
    private String shareType;
    private String title;
    private String desc;
    private String link;
    private String imgUrl;

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
