package com.bellalia.community.model;

import java.io.Serializable;

/** ReplyData as read from the server reply. */
public class ReplyData implements Serializable {

    private String userName;
    private String toUsername;
    private String content;
    private long replyTime;
    private String userId;
    private String id;
    private String replyId;

    public String getUserName() {
        return userName;
    }

    public String getToUsername() {
        return toUsername;
    }

    public String getContent() {
        return content;
    }

    public long getReplyTime() {
        return replyTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getId() {
        return id;
    }

    public String getReplyId() {
        return replyId;
    }
}
