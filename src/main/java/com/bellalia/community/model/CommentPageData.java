/*
 * Holds one comment as read from the server JSON: who wrote it, its text and image links, its
 * topic, its like state and count, and a nested list of replies with its own count. Every field is
 * a plain getter and setter pair with no checks, so the object fields return null until set.
 */
package com.bellalia.community.model;

import java.io.Serializable;
import java.util.List;

/** Fields of a CommentPageData as exchanged with the server (JSON). */
public class CommentPageData implements Serializable {

    private String id;
    /**
     * total, replyCount and the size of replys are three separate values; nothing in this class
     * keeps them in step.
     */
    private int total;
    /**
     * like is held as text, not a boolean, and is passed on exactly as set.
     */
    private String like;
    private int likeCount;
    private String userHeadUrl;
    /**
     * Read as an int, while the requests send userType as text.
     */
    private int userType;
    /**
     * Kept as a raw long rather than a date object, so any formatting happens where it is shown.
     */
    private long createTime;
    private String userName;
    private String content;
    /**
     * A list here, while replyTopic sends images as one string.
     */
    private List<String> imgUrls;
    private String topicId;
    private String userId;
    private List<ReplyData> replys;
    private int replyCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getLike() {
        return like;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the held list itself, so changes made by the caller show up in this object.
     */
    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the held list itself; adding to it does not update replyCount.
     */
    public List<ReplyData> getReplys() {
        return replys;
    }

    public void setReplys(List<ReplyData> replys) {
        this.replys = replys;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }
}
