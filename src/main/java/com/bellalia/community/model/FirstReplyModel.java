/*
 * Holds one reply's author details, topic link, text, images, like state and creation time as a
 * mutable bean. Each field is filled through its setter and read back through the matching getter.
 * No method validates or derives anything, so every getter returns exactly what the last setter
 * stored. Unset fields keep Java defaults: null for the references, 0 for likeCount and
 * createTime.
 */
package com.bellalia.community.model;

import java.io.Serializable;
import java.util.List;

/** Fields of a FirstReplyModel as exchanged with the server (JSON). */
public class FirstReplyModel implements Serializable {

    /**
     * Held as a String while likeCount is an int, so code that compares or counts likes must
     * convert between the two forms itself.
     */
    private String like;
    private String userType;
    private String userId;
    private String userHeadUrl;
    private String topicUserId;
    private String topicId;
    private String userName;
    private String jobTitle;
    private String groupName;
    private int likeCount;
    /**
     * getImgUrls returns this same list reference, so a caller that edits the returned list edits
     * the model; it stays null until setImgUrls is called.
     */
    private List<String> imgUrls;
    private String content;
    /**
     * A plain long with no unit conversion here; it reads 0 until setCreateTime is called.
     */
    private long createTime;

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public String getTopicUserId() {
        return topicUserId;
    }

    public void setTopicUserId(String topicUserId) {
        this.topicUserId = topicUserId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
