/*
 * One reply: its id, content, author, a separate authorName, toUserName, int type and userType, a
 * createTime and a statistics block, all through plain getters and setters that store values
 * unchanged.
 */
package com.bellalia.comments.model;

import java.io.Serializable;

/** Fields of a ReplyModel as exchanged with the server (JSON). */
public class ReplyModel implements Serializable {

    private AuthorModel author;
    private String content;
    private String id;
    private int userType;
    private int type;
    private String toUserName;
    /**
     * A long that reads 0 until set; nothing here fixes its unit or converts it.
     */
    private long createTime;
    /**
     * Reuses CommentModel's nested StatisticsModel, so changing that class changes what every
     * reply carries as well.
     */
    private CommentModel.StatisticsModel statistics;
    /**
     * Kept apart from the author object's own name; nothing here fills one from the other, so
     * either may be null while the other is set.
     */
    private String authorName;

    public AuthorModel getAuthor() {
        return author;
    }

    public void setAuthor(AuthorModel author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public CommentModel.StatisticsModel getStatistics() {
        return statistics;
    }

    public void setStatistics(CommentModel.StatisticsModel statistics) {
        this.statistics = statistics;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
}
