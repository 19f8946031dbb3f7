package com.bellalia.community.model;

import java.io.Serializable;
import java.util.List;

/** CommentPageData as read from the server reply. */
public class CommentPageData implements Serializable {

    private String id;
    private int total;
    private String like;
    private int likeCount;
    private String userHeadUrl;
    private int userType;
    private long createTime;
    private String userName;
    private String content;
    private List<String> imgUrls;
    private String topicId;
    private String userId;
    private List<ReplyData> replys;
    private int replyCount;

    public String getId() {
        return id;
    }

    public int getTotal() {
        return total;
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

    public int getUserType() {
        return userType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getUserId() {
        return userId;
    }

    public List<ReplyData> getReplys() {
        return replys;
    }

    public int getReplyCount() {
        return replyCount;
    }
}
