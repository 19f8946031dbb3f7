/*
 * A flat reply record with author and target names, text, reply time and three id strings. Each
 * field is set and read on its own, with no logic or checks between them, so every field keeps
 * whatever was stored last.
 */
package com.bellalia.community.model;

import java.io.Serializable;

/** Fields of a ReplyData as exchanged with the server (JSON). */
public class ReplyData implements Serializable {

    private String userName;
    private String toUsername;
    private String content;
    /**
     * A long that reads 0 until setReplyTime is called.
     */
    private long replyTime;
    private String userId;
    /**
     * id and replyId are separate strings; nothing here links them or checks that they differ.
     */
    private String id;
    private String replyId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToUsername() {
        return toUsername;
    }

    public void setToUsername(String toUsername) {
        this.toUsername = toUsername;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(long replyTime) {
        this.replyTime = replyTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }
}
