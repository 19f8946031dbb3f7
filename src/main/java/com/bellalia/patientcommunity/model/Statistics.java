package com.bellalia.patientcommunity.model;

import com.bellalia.common.http.BaseModel;

/** Statistics as read from the server reply. */
public class Statistics extends BaseModel {

    private int commentCount;
    private int readCount;
    private int thumbUpCount;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setThumbUpCount(int thumbUpCount) {
        this.thumbUpCount = thumbUpCount;
    }

    public int getThumbUpCount() {
        return thumbUpCount;
    }
}
