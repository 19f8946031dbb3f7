package com.bellalia.comments.model;

import java.io.Serializable;

/** ReplyModel as read from the server reply. */
public class ReplyModel implements Serializable {

    private AuthorModel author;
    private String content;
    private String id;
    private int userType;
    private int type;
    private String toUserName;
    private long createTime;
    private CommentModel.StatisticsModel statistics;
    private String authorName;

    public AuthorModel getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public int getUserType() {
        return userType;
    }

    public int getType() {
        return type;
    }

    public String getToUserName() {
        return toUserName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public CommentModel.StatisticsModel getStatistics() {
        return statistics;
    }

    public String getAuthorName() {
        return authorName;
    }
}
