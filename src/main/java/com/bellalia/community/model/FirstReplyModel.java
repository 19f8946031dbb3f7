package com.bellalia.community.model;

import java.io.Serializable;
import java.util.List;

/** FirstReplyModel as read from the server reply. */
public class FirstReplyModel implements Serializable {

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
    private List<String> imgUrls;
    private String content;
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

    public String getUserId() {
        return userId;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public String getTopicUserId() {
        return topicUserId;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getUserName() {
        return userName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
