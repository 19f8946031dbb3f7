package com.bellalia.comments.model;

import java.io.Serializable;

/** ReplyAddModel as read from the server reply. */
public class ReplyAddModel implements Serializable {

    private int type;
    private String commentId;
    private String content;
    private int userType;
    private String toReplyId;
    private String toUserId;
    private String toUserName;

    public void setType(int type) {
        this.type = type;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setToReplyId(String toReplyId) {
        this.toReplyId = toReplyId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }
}
