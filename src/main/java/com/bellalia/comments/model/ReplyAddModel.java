/*
 * Carries a commentId, content, type and userType, plus three to* strings (toReplyId, toUserId,
 * toUserName), through plain getters and setters.
 */
package com.bellalia.comments.model;

import java.io.Serializable;

/** Fields of a ReplyAddModel as exchanged with the server (JSON). */
public class ReplyAddModel implements Serializable {

    private int type;
    private String commentId;
    private String content;
    /**
     * An int here, while AddCommentModel keeps userType as a String, so a value moved between the
     * two needs conversion.
     */
    private int userType;
    /**
     * The three to* fields are independent: nothing requires them or keeps id and name in step, so
     * each stays null unless set.
     */
    private String toReplyId;
    private String toUserId;
    private String toUserName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getToReplyId() {
        return toReplyId;
    }

    public void setToReplyId(String toReplyId) {
        this.toReplyId = toReplyId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }
}
